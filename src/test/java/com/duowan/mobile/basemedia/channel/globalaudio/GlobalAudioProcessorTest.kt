package com.duowan.mobile.basemedia.channel.globalaudio

import liveapi.ApiHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class GlobalAudioProcessorTest {

    @Test
    fun theChannelsGlobalAudioIsSubscribedOnJoinWhenItsMaskNamesTheUsersRole() {
        // a basic room whose sub channel 201 speaks to the guests of the whole channel (user 7 is a guest)
        RoomServer.INSTANCE.setGlobalAudio(100, true, GlobalAudioProcessor.BROADCAST_TO_GUEST, 201)
        HostStart.joinRoom(100, 200, "33554528")
        HostStart.waitFor { ApiHolder.api.getAudioApi().globalAudioChannel != null }
        val channel = ApiHolder.api.getAudioApi().globalAudioChannel
        assertEquals("100" to "201", channel?.topSid to channel?.subSid)
    }
}
