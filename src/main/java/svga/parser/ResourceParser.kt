/*
 * A loading contract that doesn't depend on the source, with results delivered through the
 * ParseCompletion callback.
 */
package svga.parser

import android.content.Context
import channelmsg.data.SvgaResource
import com.opensource.svgaplayer.SVGAParser

interface ResourceParser {
    fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion)
}
