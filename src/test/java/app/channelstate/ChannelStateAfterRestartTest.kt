/*
 * Checks that ChannelStateManager still follows the channel after the plug-in entry point was
 * started and then terminated, and the room was joined again. A sub-channel move must then read as
 * top 100, sub 201.
 */
package app.channelstate

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class ChannelStateAfterRestartTest {

    @Test
    fun aSubChannelChangeIsFollowedAfterThePluginIsStartedAgain() {
        HostStart.startPlugin()
        // Terminating is given a plug-in manager that answers null to every call; the join after
        // it must still reach the channel state.
        PluginEntryPoint.INSTANCE.terminate(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
        HostStart.joinRoom(100, 200)
        ChannelApi.Factory.get().changeSubChannel(100L, 201L, false, "", "7", HashMap())
        HostStart.waitFor { ChannelStateManager.getSubSid() == 201L }
        assertEquals(100L to 201L, ChannelStateManager.getTopSid() to ChannelStateManager.getSubSid())
    }
}
