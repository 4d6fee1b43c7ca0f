package com.yy.mobile.plugin.fennero.core.tts

import app.extinfo.SortedCountMap
import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent
import com.yy.core.consts.Env
import com.yy.mobile.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class TtsCoreImplTest {

    @After
    fun backToProduct() {
        Env.getInstance().setUriSetting(Env.UriSetting.Product)
    }

    private fun online(users: Int) =
        EventBus.getDefault().post(SortedCountMap(users, TreeMap((1..users).associate { it.toLong() to 1 })))

    @Test
    fun autoVoiceFollowsTheOnlineCountUntilTheSubChannelChangesOrTheRoomIsLeft() {
        Env.getInstance().setUriSetting(Env.UriSetting.Test)
        val core = TtsCoreImpl()
        core.autoTTSStatus = true
        assertTrue(core.autoTTSStatus)

        // 50 online users lower the chat threshold from 100 to 65
        online(50)
        assertEquals(65, core.autoProgress.readChatProgress())

        EventBus.getDefault().post(SubChannelChangeEvent(null))
        assertFalse(core.autoTTSStatus)
        // off: the online count no longer moves the threshold
        online(0)
        assertEquals(65, core.autoProgress.readChatProgress())

        core.autoTTSStatus = true
        EventBus.getDefault().post(LeaveChannelEvent(null, false))
        assertFalse(core.autoTTSStatus)
    }

    @Test
    fun autoVoiceStaysSilentOutsideTheTestEnvironment() {
        val core = TtsCoreImpl()
        core.autoTTSStatus = true
        assertFalse(core.canSpeak())
    }
}
