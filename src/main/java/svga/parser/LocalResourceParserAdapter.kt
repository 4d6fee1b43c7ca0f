/*
 * Parses an SVGA animation from an app raw resource by opening the stream for svgaResId and
 * passing the resource's entry name with it to SVGAParser. A missing context or an exception while
 * opening or starting the parse is reported through callback.onError instead of being thrown.
 */
package svga.parser

import android.content.Context
import channelmsg.data.SvgaResource
import com.opensource.svgaplayer.SVGAParser
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.plugin.fennero.ui.utils.ResourcesCompat
import com.yy.mobile.util.log.Logger

class LocalResourceParserAdapter(private val mParser: SVGAParser) : ResourceParser {

    companion object {
        private const val TAG = "LocalResourceParserAdapter"
    }

    override fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion) {
        // Resources can't be opened without a context.
        if (context == null) {
            callback.onError()
            return
        }
        try {
            Logger.info(TAG, "->parse")
            mParser.parse(
                ResourcesCompat.openRawResource(context.resources, r.svgaResId),
                ResourceUtil.getResourceEntryNameByResId(context, r.svgaResId), callback, true
            )
        } catch (e: Exception) {
            Logger.error(TAG, "parse onError", e)
            callback.onError()
        }
    }

}
