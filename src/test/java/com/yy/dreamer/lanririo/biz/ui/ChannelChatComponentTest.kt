/*
 * Drives the public chat component end to end in a Robolectric activity. A ConfigService is
 * served, the plugin is started and the component attached; then two messages are posted on the
 * EventBus, and the test counts and reads the rows the chat's RecyclerView lays out. The registry
 * entry and the plugin start come before the fragment is added.
 */
package com.yy.dreamer.lanririo.biz.ui

import ConfigModule.ConfigService
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.channel.event.OnAppendMultiChannelMessageEventArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class ChannelChatComponentTest {

    @Test
    fun thePublicChatShowsALineForEachMessage() {
        // the host's remote configuration, with its switches at their defaults
        TestRegistry.serve(ConfigService::class.java to TestRegistry.answering(ConfigService::class.java) { method, _ ->
            if (method == "getZWSwitchConfig") ConfigService.ZWSwitchConfig() else null
        })
        // The served ConfigService answers only getZWSwitchConfig, with a default ZWSwitchConfig;
        // every other call on it gets null.
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the component synchronously, so its view exists before the event is
        // posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ChannelChatComponent.instance()).commitNow()

        EventBus.getDefault().post(OnAppendMultiChannelMessageEventArgs(listOf(
            ChannelMessage().apply { uid = 1; nickname = "Ann"; text = "hello" },
            ChannelMessage().apply { uid = 2; nickname = "Bo"; text = "good evening" }), true))
        // Delivery of the posted messages and the list's layout run on the main looper; idling it
        // lets both rows bind.
        ShadowLooper.idleMainLooper()

        val chat = activity.findViewById<ChannelChatViewImpl>(R.id.channel_chat_view)
        // single() requires exactly one RecyclerView among the chat view's direct children.
        val lines = (0 until chat.childCount).map { chat.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        assertEquals(2, lines.childCount)
        // Row i must contain the text of message i, so posting order is kept; contains allows the
        // nickname or other parts around the text.
        assertEquals(listOf(true, true), listOf("hello", "good evening").mapIndexed { i, text ->
            lines.getChildAt(i).findViewById<TextView>(R.id.txt).text.contains(text) })
    }
}
