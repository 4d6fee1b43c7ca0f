/*
 * Parses an SVGA animation from a raw app resource by id and reports the outcome to the given
 * ParseCompletion.
 */
package parser

import app.gift.data.SvgaResource
import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.plugin.fennero.ui.utils.openRawResource
import com.yy.mobile.util.log.Logger

/**
 * Svga local file parser.
 */
class LocalResourceParserAdapter(private val mParser: SVGAParser) : ResourceParser {
    companion object {
        private const val TAG = "LocalResourceParserAdapter"
    }

    override fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion) {
        try {
            // A null context skips parsing and is reported through callback.onError.
            context?.let { con ->
                Logger.i(TAG, "->parse")
                // The resource name serves as the cache key, and true lets the parser close the
                // opened stream.
                mParser.parse(
                    openRawResource(con.resources, r.svgaResId),
                    ResUtils.getResourceName(con, r.svgaResId),
                    callback,
                    true
                )
            } ?: callback.onError()
        } catch (e: Exception) {
            // Open or parse failures reach callback.onError rather than the caller.
            Logger.e(TAG, "parse onError", e)
            callback.onError()
        }
    }
}
