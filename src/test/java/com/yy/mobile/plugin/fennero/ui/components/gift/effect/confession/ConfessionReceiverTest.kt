/*
 * Checks that ConfessionReceiver turns a confession broadcast into an mp4 event when the entity
 * carries an mp4 URL, and into an svga event when that URL is empty. It also checks that
 * stopReceive ends reception. Both event types are collected from the bus while one receiver is
 * started. The keys, images and texts of the resulting events are then compared with the entity's
 * three effect entries.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession

import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectMp4DataEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectSvgaDataEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfessionReceiverTest {

    /** A confession broadcast: an avatar, the sender's nick and the receiver's nick (none given, so the text stays). */
    private fun confession(mp4Url: String) = ConfessionEffectEntity(
        BigLove(0, false, 1, 1, 520, 0, 0, ""),
        Effect(
            listOf(
                EffectData("a.png", "", "", "head", "", "", "", 1),
                EffectData("", "#ffffff", "", "from", "12", "", "##nickExt##", 0),
                EffectData("", "#ffffff", "", "to", "12", "you", "##toNickExt##", 0)
            ), "", 0, "love.svga", mp4Url
        ),
        LoveInfo("", "Alice", "", "", "", "", 8, 7)
    )

    /** The confession broadcast of the server (service 6288, uri 2529); returns how many received it. */
    private fun broadcast(mp4Url: String) = SmartServer.broadcast(6288, 2529, confession(mp4Url))

    @Test
    fun aConfessionPlaysItsMp4WithTheNicksFilledInElseItsSvgaUntilReceivingStops() {
        val mp4 = mutableListOf<GiftEffectMp4DataEvent>()
        val svga = mutableListOf<GiftEffectSvgaDataEvent>()
        // Both subscriptions are kept in one list so the finally block disposes them together.
        val watching = listOf(
            EventBus.getDefault().observe(GiftEffectMp4DataEvent::class.java).subscribe { mp4 += it },
            EventBus.getDefault().observe(GiftEffectSvgaDataEvent::class.java).subscribe { svga += it }
        )
        val receiver = ConfessionReceiver()
        receiver.startReceive()
        try {
            assertEquals(1, broadcast("love.mp4"))
            assertEquals("love.mp4", mp4.single().urlMp4)
            // Each entry becomes a key, in order. "head" keeps its image URL and is marked as an
            // image. "from" takes the sender nick Alice from LoveInfo in place of its empty text.
            // "to" has no receiver nick given, so it keeps its text "you".
            assertEquals(
                listOf(Triple("head", "a.png", true), Triple("from", "Alice", false), Triple("to", "you", false)),
                mp4[0].keys.map { Triple(it.mp4Key, it.value, it.isImage) }
            )

            // An empty mp4 URL makes the receiver fall back to the entity's love.svga.
            broadcast("")
            assertEquals("love.svga", svga.single().svgaUrl)
            // Only the image entry "head" becomes a dynamic drawable; the two text entries become
            // the two dynamic texts counted next.
            assertEquals(mapOf("head" to "a.png"), svga[0].dynamicDrawables)
            assertEquals(2, svga[0].dynamicTexts.size)
            // Both URLs used by the broadcasts above are now recognised as confession effects.
            assertTrue(receiver.isConfessionEffectUrl("love.mp4") && receiver.isConfessionEffectUrl("love.svga"))

            receiver.stopReceive()
            // Zero receivers after stopReceive shows that this receiver no longer takes the
            // broadcast.
            assertEquals(0, broadcast("love.mp4"))
        } finally {
            watching.forEach { it.dispose() }
        }
    }
}
