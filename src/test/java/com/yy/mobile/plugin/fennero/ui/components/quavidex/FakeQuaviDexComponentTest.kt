/*
 * Checks that the pendant bar posts a QuaviDexLayoutChangedEvent each time its shown state
 * changes. The bar is added to a bare activity after the plug-in starts. With no pendant yet it
 * reports hidden, and a QuaviDexShowEvent for the left pendant then makes it report shown.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class FakeQuaviDexComponentTest {

    @Test
    fun thePendantBarTellsWhetherItIsShownAsItHidesAndShows() {
        HostStart.startPlugin()
        val told = mutableListOf<Boolean>()
        val watching = EventBus.getDefault().observe(QuaviDexLayoutChangedEvent::class.java).subscribe { told += it.isVisible }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // no pendant has shown yet, in a room of no special tag group: the bar hides
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FakeQuaviDexComponent()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        EventBus.getDefault().post(QuaviDexShowEvent(true, QuaviDexType.LeftQuaviDex))
        shadowOf(Looper.getMainLooper()).idle()
        // The observer is disposed before the assertion, so only events up to here can be in the
        // list.
        watching.dispose()

        assertEquals(listOf(false, true), told)
    }
}
