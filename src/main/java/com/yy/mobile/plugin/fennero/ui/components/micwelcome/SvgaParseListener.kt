package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import android.view.ViewGroup
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.MLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * Caches the parsed entity, fills it in at every index that uses the URL,
 * and hands all entities on once the last pending parse has finished or failed.
 */
class SvgaParseListener(
    private val player: MicWelcomeTextEffectPlayer,
    private val url: String,
    private val indices: List<Int>,
    private val pending: AtomicInteger,
    private val items: List<MicWelcomeTextEffectPlayer.TextEffectItem>,
    private val entities: Array<SVGAVideoEntity?>,
    private val playCounter: AtomicInteger,
    private val container: ViewGroup,
    private val callback: CompletionCallback
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        player.entityCache[url] = videoItem
        indices.forEach { entities[it] = videoItem }
        // Slots are filled before the decrement, so the last caller sees every parsed entity.
        if (pending.decrementAndGet() == 0) {
            player.onAllEntitiesReady(items, entities, playCounter, container, callback)
        }
    }

    /**
     * A failed parse still counts down so playback is not stalled; its indices stay null.
     */
    override fun onError() {
        MLog.error("MicWelcomeTextEffectPlayer", "svga parse onError url=$url indices=$indices")
        if (pending.decrementAndGet() == 0) {
            player.onAllEntitiesReady(items, entities, playCounter, container, callback)
        }
    }
}
