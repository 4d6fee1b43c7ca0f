package com.yy.mobile.plugin.fennero.floatwindow

import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channel.event.OnAppendMultiChannelMessageEventArgs
import app.extinfo.SortedCountMap
import appstate.ForeToBackgroundEvent
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import mediacore.AudioVolumeEntry
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import speakerevent.AudioVolumeListEvent
import testing.HostStart
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class FloatWindowModelTest {

    private fun text(text: String) = ChannelMessage().apply { type = 1; uid = 8; nickname = "Ann"; this.text = text }

    @Test
    fun theFloatingWindowOfAMinimizedRoomShowsItsSpeakersNewChatLinesAndOnlineCount() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        HostStart.enterRoom(100, 200)
        // the room server's detail of the room: a party (UGC) room; then the host app goes to the background
        SmartServer.broadcast(6188, 200, QueryRoomDetailResult().apply { result = 0; data = RoomDetailInfo().apply { topSid = 100; subSid = 200; roomOpType = 2 } })
        EventBus.getDefault().post(ForeToBackgroundEvent())
        val windows = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java))
        fun panel() = windows.views.filterIsInstance<FloatWindowPanel>().firstOrNull()
        assertTrue(HostStart.waitFor { panel() != null })
        val window = panel()!!

        // as the media core posts the speakers (once the window listens), the chat manager a batch of lines and the channel processor the online counts;
        // a line handed to the room's chat, as the host hands on the lines it receives, comes one at a time
        val speaker = AudioVolumeEntry().apply { uid = 8; volume = 40; time = System.currentTimeMillis() }
        val speakers = window.findViewById<RecyclerView>(R.id.talking_rv)
        assertTrue(HostStart.waitFor { EventBus.getDefault().post(AudioVolumeListEvent(listOf(speaker))); speakers.adapter!!.itemCount == 1 })
        val lines = window.findViewById<RecyclerView>(R.id.message_rv)
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(text("hi"))
        assertTrue(HostStart.waitFor { lines.adapter!!.itemCount == 1 })
        EventBus.getDefault().post(OnAppendMultiChannelMessageEventArgs(listOf(text("one"), text("two"))))
        assertTrue(HostStart.waitFor { lines.adapter!!.itemCount == 3 })
        val online = window.findViewById<TextView>(R.id.online_tv)
        assertTrue(HostStart.waitFor { EventBus.getDefault().post(SortedCountMap(5, TreeMap(mapOf(200L to 5)))); online.text.toString() == "5" })
    }
}
