/*
 * Checks that when the room server has muted a user's mic, joining the room makes the mic tracker
 * tell its observer the user cannot speak, and hasPower() then reports false.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateObserver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class MicPermissionTrackerImplTest {

    @Test
    fun theJoinsAnswerThatTheUsersVoiceIsBannedTellsTheMicButtonItHasNoPower() {
        // The mute is set before sign-in and the join, so the join's answer already carries it for
        // user 7 in room 100/200.
        RoomServer.INSTANCE.setMicMuted(7, 100, 200, true)
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // the mic power as a mic button builds it before the join, the button told of each change
        val told = mutableListOf<PowerStateItem>()
        // The observer only records each item it is given, so the test can inspect every update.
        val tracker = MicPermissionTrackerImpl(object : PowerStateObserver {
            override fun onUpdatePowerBy(element: PowerStateItem) { told += element }
        })
        // The tracker is created before the join, so it must pick up the change as the join is
        // answered.
        tracker.onCreate()

        // Joins the same ids the mute was set on, with template "7".
        ChannelApi.Factory.get().joinChannel(100, 200, "", "7", HashMap())
        // Earlier updates may still allow speaking, so any item with canSpeak false is enough.
        assertTrue(HostStart.waitFor { told.any { !it.canSpeak } })
        assertFalse(tracker.hasPower())
    }
}
