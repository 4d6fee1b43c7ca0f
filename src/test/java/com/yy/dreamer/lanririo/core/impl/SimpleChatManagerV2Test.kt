package com.yy.dreamer.lanririo.core.impl

import ConfigModule.ConfigService
import android.view.View
import android.widget.TextView
import com.example.configcenter.Publess
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class SimpleChatManagerV2Test {

    @Test
    fun newChatLinesDoNotScrollTheListWhileALinesPopupIsOpen() {
        // the host's switch for merged chat messages on: the room's chat list runs SimpleChatManagerV2
        Publess.of(ConfigService.ZWSwitchConfig::class.java).data.isChannelMergeMsgEnable = true
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)
        val list = HostStart.views(room.window.decorView).filterIsInstance<SimpleChatView<*>>().single()
        val chat = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        // user 1's lines, handed to the room's chat as the host hands on the lines it receives
        fun say(line: String) = chat.addChannelMessage(ChannelMessage().apply { uid = 1; nickname = "Ann"; text = line })
        fun lastShown() = list.getChildAt(list.childCount - 1)?.findViewById<TextView>(R.id.txt)?.text.toString()
        (1..30).forEach { say("line $it") }
        HostStart.waitFor { lastShown().contains("line 30") }

        // a long press on the last line opens its copy/report popup: a new line waits below, behind the new-message tip
        list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.txt).performLongClick()
        say("while open")
        HostStart.waitFor(2000)
        assertTrue(lastShown().contains("line 30"))

        // the popup closed and the user back at the bottom (the tip tapped): new lines scroll into view again
        shadowOf(room.application).latestPopupWindow.dismiss()
        room.findViewById<View>(R.id.ll_new_msg).performClick()
        say("after close")
        assertTrue(HostStart.waitFor(5000) { lastShown().contains("after close") })
    }
}
