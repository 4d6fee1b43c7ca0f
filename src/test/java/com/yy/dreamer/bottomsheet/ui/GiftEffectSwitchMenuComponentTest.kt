/*
 * Opens the gift-effect switch page through the menu component and checks its five switches. For
 * each switch, the label is the one TextView among its siblings in its row. Outside a chat room,
 * only the first three switches are visible, and the avatar-frame and background switches are
 * hidden.
 */
package com.yy.dreamer.bottomsheet.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.menu.MenuComponent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class GiftEffectSwitchMenuComponentTest {

    @Test
    fun eachGiftEffectSwitchHasItsLabelAndOnlyTheRoomWideOnesShowOutsideAChatRoom() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // as the room menu's gift-effect action opens the page
        DartsApi.getDartsNullable(MenuComponent::class.java).showGiftEffectMenuComponent(activity, activity.supportFragmentManager)
        // Idling runs the fragment commit, so the page can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.findFragmentByTag("GiftEffectSwitchMenuComponent")!!.requireView()
        val switches = listOf(R.id.radio_all, R.id.radio_slight, R.id.radio_show, R.id.radio_avatar_effect, R.id.radio_bg_effect).map { page.findViewById<View>(it) }
        val labels = switches.map { switch ->
            val row = switch.parent as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString()
        }
        assertEquals(listOf("Hide all gift effects", "Hide light gift effects", "Hide animated gifts",
            "Hide avatar frame effects", "Hide background effects"), labels)
        // Visibility is listed in the same order as the labels. Only the first three switches are
        // shown.
        assertEquals(listOf(true, true, true, false, false), switches.map { it.visibility == View.VISIBLE })
    }
}
