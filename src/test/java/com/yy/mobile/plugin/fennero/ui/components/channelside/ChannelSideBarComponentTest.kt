/*
 * Checks that in an entered room the top bar's close button opens the side drawer on its recommend
 * page. After start, sign-in and entering room 100/200, the test searches the whole fragment tree
 * for the single ChannelSideBarComponent once its view exists and then clicks the button. While
 * polling, it draws the decor view each time so the drawer's layout advances. It stops when the
 * drawer reports open with a SideBarRecommendFragment as its only child.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.Fragment
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarRecommendFragment
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class ChannelSideBarComponentTest {

    @Test
    fun inARoomEnteredTheTopBarsCloseButtonOpensTheSideDrawerOnItsRoomMenu() {
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)
        // Flattens a fragment list together with every nested child list, depth first, so a drawer
        // placed under other fragments is still found.
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        // the drawer is one of the room's later parts
        HostStart.waitFor { all(room.supportFragmentManager.fragments).any { it is ChannelSideBarComponent && it.view != null } }
        val drawer = all(room.supportFragmentManager.fragments).filterIsInstance<ChannelSideBarComponent>().single()

        room.findViewById<View>(R.id.iv_button_close).performClick()
        // the drawer slides open over the frames the screen draws
        val screen = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val layout = drawer.requireView() as ChannelSideBarLayout
        // singleOrNull yields null while the drawer holds zero or several child fragments, so the
        // checks pass only with exactly one page.
        val page = { drawer.childFragmentManager.fragments.singleOrNull() }
        HostStart.waitFor { room.window.decorView.draw(screen); layout.isOpen && page() is SideBarRecommendFragment }

        assertTrue(layout.isOpen)
        assertTrue(page() is SideBarRecommendFragment)
    }
}
