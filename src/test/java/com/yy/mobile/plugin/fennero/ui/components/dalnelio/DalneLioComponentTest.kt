/*
 * Checks that tapping the sign-in guide as a guest sends the host to its sign-in screen. The guide
 * is added to a bare FragmentActivity after the plug-in starts, and its layout is clicked. The
 * main looper is then idled so posted work runs before HostNavigator.lastScreen is read.
 */
package com.yy.mobile.plugin.fennero.ui.components.dalnelio

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.lib.dorviria.R
import hostapp.HostNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class DalneLioComponentTest {

    @Test
    fun aGuestTappingTheSignInGuideGetsTheHostsSignInDialog() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val guide = DalneLioComponent()
        // commitNow attaches the fragment at once, so requireView below already has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide).commitNow()

        guide.requireView().findViewById<View>(R.id.dalneLioLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("login:10734_0006", HostNavigator.lastScreen)
    }
}
