package parser

import app.gift.data.SvgaResource
import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.yy.mobile.util.log.Logger
import java.net.URL

/**
 * You can use it to
 * load network resources
 */
class NetResourceParserAdapter(private val mParser: SVGAParser) : ResourceParser {
    companion object {
        private const val TAG = "NetResourceParserAdapter"
    }

    override fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion) {
        try {
            Logger.i(TAG, "parse svgaUrl->" + r.svgaUrl)
            val svgaUrl = r.svgaUrl
            // A null or empty svgaUrl is reported through callback.onError.
            if (!svgaUrl.isNullOrEmpty()) mParser.parse(URL(svgaUrl), callback) else callback.onError()
        } catch (e: Exception) {
            // Malformed URLs and parse failures are reported through callback.onError.
            Logger.e(TAG, "parse onError", e)
            callback.onError()
        }
    }
}
