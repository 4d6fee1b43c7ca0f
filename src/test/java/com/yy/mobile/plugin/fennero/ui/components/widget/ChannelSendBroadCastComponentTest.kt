/*
 * Runs the broadcast page end to end. A fake room server makes the signed-in user a manager of
 * room 100/200, and the plug-in joins that room through ChannelApi. PluginCoreImpl then opens the
 * page on an activity. Two texts are typed and sent through the page's input and send button. Only
 * the text without the host's filtered word may reach the room server, keyed by the sender's uid.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import ServiceLocator2.ServiceLocator
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import channelmanager.ChannelManagerService
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.garvato.core.user.UserInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.PluginCoreImpl
import hostapp.HostChat
import hostapp.HostUsers
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelSendBroadCastComponentTest {

    @Test
    fun anAdminsBroadcastReachesTheRoomUnlessItHoldsASensitiveWord() {
        // user 7 (Ann) manages room 100/200; the host filters "bad"
        RoomServer.INSTANCE.setRole(100, 7, 200)
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        HostUsers.putUserInfo(UserInfo().apply { userId = 7; nickName = "Ann" })
        HostChat.words += "bad"
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        // Joining completes asynchronously, so the page is opened only once the server lists the
        // user as a member.
        HostStart.waitFor { RoomServer.INSTANCE.isMember(7, 100, 200) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        (ServiceLocator.getService(ChannelManagerService::class.java) as PluginCoreImpl).openSendBroadcast(activity)
        // The page fragment is added under this tag asynchronously, so its view is looked up only
        // after it exists.
        HostStart.waitFor { activity.supportFragmentManager.findFragmentByTag("ChannelSendBroadCastComponent")?.view != null }
        val page = activity.supportFragmentManager.findFragmentByTag("ChannelSendBroadCastComponent")!!.requireView()

        for (text in listOf("a bad word", "hello all")) {
            page.findViewById<EditText>(R.id.et_input).setText(text)
            page.findViewById<View>(R.id.btn_send).performClick()
            // past the send button's 1 s throttle
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

        // The filtered text must be dropped entirely, leaving one entry for uid 7 with the clean
        // text.
        assertEquals(listOf(7L to "hello all"), RoomServer.INSTANCE.getTexts(100, 200).map { it.key to it.value })
    }
}
