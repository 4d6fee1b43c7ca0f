/*
 * Checks the plug-in core's toChannel against the host's teenager mode. Normally it leaves a
 * pending JoinChannelIntent carrying the given top sid, sub sid and template. With teenager mode
 * open it leaves none and shows the host's notice as a toast instead.
 */
package com.yy.mobile.plugin.fennero.core

import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import com.garvato.core.live.livecore.JoinChannelIntent
import hostapp.HostTeenagerMode
import channelmanager.ChannelManagerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PluginCoreImplTest {

    @Test
    fun toChannelOpensTheRoomUnlessTheHostIsInTeenagerMode() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The core is reached through the ChannelManagerService it registers, then cast to
        // PluginCoreImpl to call toChannel.
        val core = ServiceLocator.getService(ChannelManagerService::class.java) as PluginCoreImpl

        core.toChannel(activity, 300L, 400L, "5")
        // Idling the main looper runs the navigation the call posted, so the pending join is there
        // to take.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(300L, 400L, "5"), JoinChannelIntent.takePending()?.let { listOf(it.topSid, it.subSid, it.templateId) })

        // in teenager mode the host's limit notice shows instead
        HostTeenagerMode.setOpen(true)
        core.toChannel(activity, 301L, 401L, "5")
        shadowOf(Looper.getMainLooper()).idle()
        // Here null means the second call, made in teenager mode, left no join behind.
        assertNull(JoinChannelIntent.takePending())
        assertEquals("Closed in teenager mode", ShadowToast.getTextOfLatestToast())
    }
}
