package app.channel.event

import com.duowan.mobile.basemedia.api.channel.ChannelApi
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
}
