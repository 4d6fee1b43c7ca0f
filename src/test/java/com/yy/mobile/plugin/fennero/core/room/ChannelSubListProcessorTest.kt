/*
 * Names sub channel 201 of room 100 on the room server, joins 100/200, and waits until the channel
 * info list source holds both sub channels, with 201 carrying the name that was set.
 */
package com.yy.mobile.plugin.fennero.core.room

import ServiceLocator2.ServiceLocator
import channel.messaging.ChannelInfoListSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelSubListProcessorTest {

    @Test
    fun theSubChannelListComesBackFromTheServerAfterAJoin() {
        RoomServer.INSTANCE.setName(100, 201, "second")
        HostStart.joinRoom(100, 200)
        val source = ServiceLocator.get(ChannelInfoListSource::class.java)
        // Comparing sets ignores order and duplicates; assertTrue fails if waitFor gives up first.
        assertTrue(HostStart.waitFor { source.getChannelInfoList().map { it.subSid }.toSet() == setOf(200L, 201L) })
        assertEquals("second", source.getChannelInfoList().first { it.subSid == 201L }.channelName)
    }
}
