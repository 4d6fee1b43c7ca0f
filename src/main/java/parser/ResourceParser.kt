package parser

import app.gift.data.SvgaResource
import android.content.Context
import com.opensource.svgaplayer.SVGAParser

/**
 * Svga file interface, providing svga parsing capability.
 */
interface ResourceParser {
    /**
     * Parsing.
     */
    fun parse(r: SvgaResource, context: Context?, callback: SVGAParser.ParseCompletion)
}
