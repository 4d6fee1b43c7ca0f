/*
 * Decodes an SVGA animation from a URL string through the shared parser, delivering the result to
 * the given callback.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import com.opensource.svgaplayer.SVGAParser
import java.net.URL

class AiMusicEventTarget {
    companion object {
        @JvmStatic
        fun decodeFromURL(effectSvgaUrl: String, callback: SVGAParser.ParseCompletion) {
            SVGAParser.shareParser().decodeFromURL(URL(effectSvgaUrl), true, callback)
        }
    }


}
