/*
 * Checks ChannelStateManager against the in-process channel client. Once registered, it takes its
 * top and sub id from the served IChannelService, and each listener is called once for each real
 * change of channel.
 */
package app.channelstate

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry
import tv.athena.live.channel.ChannelClient
import tv.athena.live.channel.IChannelService

@RunWith(RobolectricTestRunner::class)
class ChannelStateManagerTest {

    @Test
    fun listenersFollowTheChannelJoinedAndLeftOncePerChange() {
        val channel = ChannelClient.INSTANCE
        TestRegistry.serve(IChannelService::class.java to channel)
        val seen = mutableListOf<Pair<Long, Long>>()
        val listener = object : ChannelStateListener {
            override fun onChannelStateChange(sid: Long, ssid: Long) {
                seen += sid to ssid
            }
        }
        ChannelStateManager.register()
        try {
            ChannelStateManager.addChannelStateListener(listener)
            channel.join(100L, 200L, "", "test")
            // A second join to the same channel must not call the listener again.
            channel.join(100L, 200L, "", "test")
            assertEquals(100L to 200L, ChannelStateManager.getTopSid() to ChannelStateManager.getSubSid())
            channel.leave()
            ChannelStateManager.removeChannelStateListener(listener)
            channel.join(101L, 201L, "", "test")
            // The first 0 to 0 is heard when the listener is added, before any join. The join to
            // 101/201 is not heard, because the listener was already removed.
            assertEquals(listOf(0L to 0L, 100L to 200L, 0L to 0L), seen)
        } finally {
            channel.leave()
            ChannelStateManager.unregister()
            // The channel is left and the service unserved even on failure, so later tests start
            // outside any room.
            TestRegistry.serve(IChannelService::class.java to null)
        }
    }
}
