package com.yy.mobile.plugin.fennero.ui.components.channeltop

import android.widget.ImageView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelTopComponentTest {

    @Test
    fun theTopBarOfARoomWithoutALogoShowsTheDefaultLogo() {
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)

        val logo = room.findViewById<ImageView>(R.id.circle_logo_view)
        // the default logo, a resource of the plug-in's own package (0x40)
        HostStart.waitFor { logo.drawable != null }
        assertEquals(0x400600d7, logo.drawable?.let { shadowOf(it).createdFromResId })
    }
}
