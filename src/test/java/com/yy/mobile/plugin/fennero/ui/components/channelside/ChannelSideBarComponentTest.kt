package com.yy.mobile.plugin.fennero.ui.components.channelside

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import channel.ui.event.ChannelSidebarEvent
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarWonderfulFragment
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ChannelSideBarComponentTest {

    @Test
    fun openingTheSideDrawerPutsItsPageIntoTheDrawer() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val drawer = ChannelSideBarComponent()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, drawer).commitNow()

        EventBus.getDefault().post(ChannelSidebarEvent(true, Bundle().apply { putBoolean("KEY_ANIM", false) }))
        ShadowLooper.idleMainLooper()

        assertTrue(drawer.childFragmentManager.findFragmentById(R.id.content_sidebar) is SideBarWonderfulFragment)
        assertTrue((drawer.requireView() as ChannelSideBarLayout).isOpen)
    }
}
