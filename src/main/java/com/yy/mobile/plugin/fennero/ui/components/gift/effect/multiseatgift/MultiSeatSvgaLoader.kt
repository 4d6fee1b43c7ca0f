/*
 * Loads an SVGA effect from a URL string through the shared SVGAParser and hands the result to the
 * caller's callback.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import com.opensource.svgaplayer.SVGAParser

import java.net.URL

class MultiSeatSvgaLoader {
    companion object {

        @JvmStatic
        fun loadEffect(
            effectSvgaUrl: String,
            callback: SVGAParser.ParseCompletion
        ) {
            // A malformed URL string makes the URL constructor throw before decoding starts, so
            // the callback is never invoked.
            SVGAParser.shareParser().decodeFromURL(URL(effectSvgaUrl), true, callback)
        }

    }
}
