/*
 * Checks the effect layer fragment in two ways. While its view exists it takes confession
 * broadcasts and turns them into mp4 events, and an svga effect with no URL does not leave its
 * play queue busy. The first test registers ConfessionReceiver for IConfessionReceiver, collects
 * GiftEffectMp4DataEvent from the bus, and compares the broadcast's receiver count before and
 * after the fragment is removed. The second test does not start the plug-in and polls the player
 * delegate until its task queue is free.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.BigLove
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionReceiver
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionEffectEntity
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.Effect
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.EffectData
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.LoveInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class EffectPlayComponentTest {

    /** A confession broadcast of the server (service 6288, uri 2529) with an mp4; returns how many received it. */
    private fun broadcastConfession() = SmartServer.broadcast(
        6288, 2529, ConfessionEffectEntity(
            BigLove(0, false, 1, 1, 520, 0, 0, ""),
            Effect(listOf(EffectData("", "#ffffff", "", "from", "12", "hi", "", 0)), "", 0, "love.svga", "love.mp4"),
            LoveInfo("", "Alice", "", "", "", "", 8, 7)
        )
    )

    @Test
    fun theEffectLayerReceivesConfessionEffectsWhileItsViewExists() {
        // as ChannelApiRegistry registers it at the plug-in's start
        CoreApiManager.getInstance().putApi(IConfessionReceiver::class.java, ConfessionReceiver::class.java)
        val mp4 = mutableListOf<GiftEffectMp4DataEvent>()
        // Every mp4 event posted while this subscription lives is appended, so later assertions
        // can count them.
        val watching = EventBus.getDefault().observe(GiftEffectMp4DataEvent::class.java).subscribe { mp4 += it }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layer = EffectPlayComponent.newInstance()
        try {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, layer).commitNow()
            assertNotNull(layer.effectResourcePlayerDelegate)
            // One receiver takes the broadcast here. The count falls to 0 once the layer is
            // removed below, which ties that receiver to the layer's view.
            assertEquals(1, broadcastConfession())
            // single() also fails if the broadcast produced more than one mp4 event.
            assertEquals("love.mp4", mp4.single().urlMp4)

            activity.supportFragmentManager.beginTransaction().remove(layer).commitNow()
            // With the view gone nobody receives the broadcast any more, so the layer's reception
            // ends with its removal.
            assertEquals(0, broadcastConfession())
        } finally {
            // Disposed in finally so the subscription does not outlive a failed assertion.
            watching.dispose()
        }
    }

    @Test
    fun anSvgaEffectWithoutAUrlEndsAndFreesTheQueueForTheNextEffect() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val layer = EffectPlayComponent.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, layer).commitNow()
        // An empty URL is passed with true as the second argument; the queue must still be
        // released for the next effect.
        layer.processSvgaEffectBroadcast("", true)
        shadowOf(Looper.getMainLooper()).idle()
        // waitFor with a 5000 ms limit returns whether the condition came true, and assertTrue
        // checks that result. The !! relies on the delegate existing once the view is created, as
        // the first test asserts.
        assertTrue(HostStart.waitFor(5_000) { !layer.effectResourcePlayerDelegate!!.isTaskQueueBusy })
    }
}
