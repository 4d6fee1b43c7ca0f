package svga.parser

import channelmsg.data.SvgaResource
import com.opensource.svgaplayer.SVGAParser

class SvgaParserFactory {

    companion object {
        // A non-zero resource id selects the local raw resource, otherwise the url is used
        fun createParser(resource: SvgaResource, svgaParser: SVGAParser): ResourceParser {
            // A set id wins even when svgaUrl is also present; each call builds a new adapter.
            return if (resource.svgaResId != 0) LocalResourceParserAdapter(svgaParser) else NetResourceParserAdapter(svgaParser)
        }
    }
}
