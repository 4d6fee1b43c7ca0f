package com.yy.mobile.plugin.fennero.ui.components.channeltop

import android.widget.ImageView
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.RoomScreen

@RunWith(RobolectricTestRunner::class)
class ChannelTopComponentTest {

    @Test
    fun theTopBarOfARoomWithoutALogoShowsTheDefaultLogo() {
        val room = RoomScreen.enter(100, 200)

        val logo = room.findViewById<ImageView>(R.id.circle_logo_view)
        // the default logo, a resource of the plug-in's own package (0x40)
        assertEquals(0x400600d7, logo.drawable?.let { shadowOf(it).createdFromResId })
    }
}
