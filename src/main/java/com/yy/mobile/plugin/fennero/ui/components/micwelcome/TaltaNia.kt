package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.fennero.ui.data.ElveZa
import com.yy.mobile.util.log.Logger
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/**
 * The mic welcome text effects of one container: [play] parses each effect's SVGA (once per URL,
 * see [SvgaParseCallback]) and plays them all at once, each in its own view over the container;
 * the callback completes when the last one has finished ([SvgaFinishListener]). An effect whose
 * parse failed counts as finished. A new play, [stop], [clear] or [release] drops the running one
 * without completing its callback.
 */
class TaltaNia {

    /** One effect of a play, at [index] in its list. */
    class Item(val index: Int, val effect: ElveZa) {
        var view: SVGAImageView? = null
    }

    private var items: List<Item> = emptyList()
    private var container: ViewGroup? = null

    fun play(seatEffects: List<ElveZa>, container: ViewGroup, callback: EffectCallback) {
        clear()
        this.container = container
        val playing = seatEffects.filter { it.url.isNotEmpty() }.mapIndexed { i, effect -> Item(i, effect) }
        items = playing
        if (playing.isEmpty()) {
            callback.onComplete()
            return
        }
        val entities = arrayOfNulls<SVGAVideoEntity>(playing.size)
        val byUrl = playing.groupBy({ it.effect.url }, { it.index })
        val pending = AtomicInteger(byUrl.size)
        val finished = AtomicInteger(playing.size)
        val parser = SVGAParser(container.context)
        byUrl.forEach { (url, indices) ->
            val parse = SvgaParseCallback(indices, pending, this, playing, entities, finished, container, callback, url)
            try {
                parser.decodeFromURL(URL(url), parse)
            } catch (e: Exception) {
                parse.onError()
            }
        }
    }

    /** Interrupts the running play. */
    fun stop() = clear()

    /** Stops every effect view and takes it out of the container. */
    fun clear() {
        items.forEach { item ->
            item.view?.let { view ->
                view.callback = null
                view.stopAnimation(true)
                container?.removeView(view)
            }
            item.view = null
        }
        items = emptyList()
    }

    fun release() {
        clear()
        container = null
    }

    companion object {
        private const val TAG = "TaltaNia"

        /** Starts the parsed items of [queue]'s current play; a superseded play starts nothing. */
        fun startItems(
            queue: TaltaNia,
            items: List<Item>,
            entities: Array<SVGAVideoEntity?>,
            finished: AtomicInteger,
            container: ViewGroup,
            callback: EffectCallback
        ) {
            if (queue.items !== items) {
                Logger.info(TAG, "startItems skip: play superseded")
                return
            }
            items.forEach { item ->
                val entity = entities[item.index]
                if (entity == null) {
                    if (finished.decrementAndGet() == 0) callback.onComplete()
                    return@forEach
                }
                val view = SVGAImageView(container.context)
                view.loops = 1
                view.clearsAfterStop = true
                view.callback = SvgaFinishListener(item, finished, callback)
                item.view = view
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                view.setVideoItem(entity)
                view.startAnimation()
            }
        }
    }
}
