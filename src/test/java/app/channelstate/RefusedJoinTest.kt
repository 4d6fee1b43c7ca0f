/*
 * Checks that a join refused for a wrong password reaches the default event bus as one
 * JoinChannelArgs with error 401, and leaves ChannelStateManager at top and sub id 0.
 */
package app.channelstate

import channel.JoinChannelArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class RefusedJoinTest {

    @Test
    fun aWrongPasswordLeavesTheUserOutOfTheRoomInTheChannelState() {
        // The room server now asks for the password pw for room 300/300, so the join below with
        // nope is refused.
        RoomServer.INSTANCE.setPassword(300, 300, "pw")
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        val results = mutableListOf<JoinChannelArgs>()
        val watching = EventBus.getDefault().observe(JoinChannelArgs::class.java).subscribe { results += it }
        ChannelApi.Factory.get().joinChannel(300, 300, "nope", "7", HashMap())
        // the room core reports the refusal after the channel processor has left
        assertTrue(HostStart.waitFor { results.isNotEmpty() })
        // The subscription is disposed before the asserts, so it does not outlive the test.
        watching.dispose()
        assertEquals(401, results.single().error.code)
        assertEquals(0L to 0L, ChannelStateManager.getTopSid() to ChannelStateManager.getSubSid())
    }
}
