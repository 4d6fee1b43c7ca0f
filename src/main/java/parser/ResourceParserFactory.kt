package parser

import app.gift.data.SvgaResource
import com.opensource.svgaplayer.SVGAParser

/**
 * Picks the local parser when the resource has a resource id, otherwise the network parser.
 */
class ResourceParserFactory {
    companion object {
        fun create(resource: SvgaResource, svgaParser: SVGAParser): ResourceParser {
            // Any non-zero resource id wins, even when svgaUrl is also set.
            return if (resource.svgaResId != 0) LocalResourceParserAdapter(svgaParser)
            else NetResourceParserAdapter(svgaParser)
        }
    }
}
