/*
 * Parses an SVGA animation from svgaUrl through SVGAParser, and turns an empty URL or any
 * exception into callback.onError.
 */
package svga.parser

import android.content.Context
import channelmsg.data.SvgaResource
import com.opensource.svgaplayer.SVGAParser
import com.yy.mobile.util.log.Logger
import java.net.URL

class NetResourceParserAdapter(private val mParser: SVGAParser) : ResourceParser {

    companion object {
        private const val TAG = "NetResourceParserAdapter"
    }

    override fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion) {
        try {
            Logger.info(TAG, "parse svgaUrl->${r.svgaUrl}")
            // A null or empty URL fails at once, and a malformed one makes URL() throw, which is
            // caught below.
            if (!r.svgaUrl.isNullOrEmpty()) mParser.parse(URL(r.svgaUrl), callback) else callback.onError()
        } catch (e: Exception) {
            Logger.error(TAG, "parse onError", e)
            callback.onError()
        }
    }

}
