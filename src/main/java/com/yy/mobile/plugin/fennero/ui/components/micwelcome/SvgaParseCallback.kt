/*
 * Handles the parse result for one URL that may serve several item indices. On success, each of
 * those indices receives the parsed entity; on error, their slots are left unset. Either way the
 * shared pending counter drops by one, and whichever callback brings it to zero calls
 * TaltaNia.startItems.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicInteger

// SVGA 解析回调
class SvgaParseCallback(
    private val indices: List<Int>,
    private val pending: AtomicInteger,
    private val queue: TaltaNia,
    private val items: List<TaltaNia.Item>,
    private val entities: Array<SVGAVideoEntity?>,
    private val finished: AtomicInteger,
    private val container: ViewGroup,
    private val callback: EffectCallback,
    private val url: String
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // Every index gets the same entity; for example, indices [0, 2] fill entities[0] and
        // entities[2].
        indices.forEach { entities[it] = videoItem }
        if (pending.decrementAndGet() == 0) {
            TaltaNia.startItems(queue, items, entities, finished, container, callback)
        }
    }

    override fun onError() {
        Logger.e(MicWelcomeTextEffectLog.TAG, "svga parse onError url=$url indices=$indices")
        // Errors also count down pending, so a failed parse does not stop startItems from running.
        if (pending.decrementAndGet() == 0) {
            TaltaNia.startItems(queue, items, entities, finished, container, callback)
        }
    }
}
