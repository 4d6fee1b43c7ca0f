/*
 * Shows the consume-limit dialog through ObveToDialogHelper for an amount of 520 in a
 * TYPE_LOVE_ROOM room, then checks the message it renders. The main looper is idled once so the
 * fragment transaction runs before the single ObveToDialog is looked up. The text must combine the
 * room's name with the amount.
 */
package com.yy.mobile.plugin.fennero.ui.obveto

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.solvario.giftlib.core.obveto.ObveToDialogHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ObveToDialogTest {

    @Test
    fun theConsumeLimitDialogNamesTheRoomAndTheAmount() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ObveToDialogHelper.showObveToDialog(activity, 520, ObveToRoomType.TYPE_LOVE_ROOM)
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ObveToDialog>().single()
        assertEquals("Your spending in the Dating room has reached its limit of 520 today",
            dialog.requireView().findViewById<TextView>(R.id.tv_consume_limit_msg).text.toString())
    }
}
