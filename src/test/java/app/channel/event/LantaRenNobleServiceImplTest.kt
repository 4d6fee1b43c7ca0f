package app.channel.event

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class LantaRenNobleServiceImplTest {

    /** The noble service the start creates subscribes the noble group (8807) on the channel SDK after a join, and unsubscribes it on leave. */
    @Test
    fun joiningSubscribesTheNobleGroupAndLeavingUnsubscribes() {
        HostStart.joinRoom(100, 200)
        assertTrue(HostStart.waitFor(5_000) { 8807L in SdkServices.get().groups })

        ChannelApi.Factory.get().leaveChannel()
        assertTrue(HostStart.waitFor(5_000) { 8807L !in SdkServices.get().groups })
    }

    /** A move to another sub-channel of the room unsubscribes the noble group before the move, through the service's event proxy. */
    @Test
    fun aSubChannelChangeUnsubscribesTheNobleGroup() {
        HostStart.joinRoom(100, 200)
        assertTrue(HostStart.waitFor(5_000) { 8807L in SdkServices.get().groups })

        ChannelApi.Factory.get().changeSubChannel(100L, 201L, false, "", "", HashMap())
        assertTrue(HostStart.waitFor(5_000) { 8807L !in SdkServices.get().groups })
        // out of the room again, so that the other case's join is a join and not a move
        ChannelApi.Factory.get().leaveChannel()
        HostStart.waitFor(5_000) { RoomV2Core.getInstance().currentTopSid == 0L }
    }
}
