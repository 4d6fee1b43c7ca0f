/*
 * Checks that Quit in the room menu takes the user out of the room on the room server and finishes
 * the room activity. After entering room 100/200, the test waits until the side drawer's layout
 * exists anywhere in the view tree, then taps the top bar's close button. It waits for the quit
 * entry to be inflated and taps it, then waits until the activity is finishing and the room server
 * lists no members of 100/200.
 */
package com.yy.mobile.plugin.fennero.ui.components.menu

import android.view.View
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelTopMenuComponentTest {

    @Test
    fun quitInTheRoomMenuLeavesTheRoomAndClosesItsPage() {
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        val room = HostStart.enterRoom(100, 200)
        // the room menu: the top bar's close button opens it in the side drawer, one of the room's later parts
        HostStart.waitFor { HostStart.views(room.window.decorView).any { it is ChannelSideBarLayout } }
        room.findViewById<View>(R.id.iv_button_close).performClick()
        // findViewById returns null until the menu has been inflated, so the entry is looked up
        // again after the wait.
        HostStart.waitFor { room.findViewById<View>(R.id.channel_quit_tv) != null }
        room.findViewById<View>(R.id.channel_quit_tv).performClick()

        HostStart.waitFor { room.isFinishing && RoomServer.INSTANCE.getMembers(100, 200).isEmpty() }
        assertEquals(listOf<Long>(), RoomServer.INSTANCE.getMembers(100, 200))
        assertTrue(room.isFinishing)
    }
}
