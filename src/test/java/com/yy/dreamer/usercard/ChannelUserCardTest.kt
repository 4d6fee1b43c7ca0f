/*
 * Covers the channel user card from two sides. Opened through IChannelUserCardApi in an activity,
 * its fragment tagged "ChannelUserCard" is read for the bottom buttons and for the nickname and ID
 * from the host's profile. Card items built directly must paint their views in the text or
 * background colour set on them. The plugin is started before the API is fetched, and the main
 * looper is idled so the card's fragment is added.
 */
package com.yy.dreamer.usercard

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garvato.core.user.UserInfo
import com.yy.dreamer.usercard.entity.ActionTextUserCardItem
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomFirstItem
import com.yy.dreamer.usercard.entity.UserCardAction
import com.yy.dreamer.usercard.entity.UserCardBottomItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import hostapp.HostUsers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class ChannelUserCardTest {

    @Test
    fun theUserCardOpensWithItsBottomItemsEachInItsCell() {
        HostStart.startPlugin()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // as a tap on a user in the room opens the card
        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity, activity.supportFragmentManager, 7L)
        // Fragment transactions run on the main looper; idling it lets findFragmentByTag find the
        // card.
        shadowOf(Looper.getMainLooper()).idle()

        val card = activity.supportFragmentManager.findFragmentByTag("ChannelUserCard")!!.requireView()
        val bottom = card.findViewById<RecyclerView>(R.id.ll_bottom_first_ext_area)
        // Labels must come in this order, one per cell of the bottom list.
        assertEquals(listOf("聊天", "@TA"), (0 until bottom.childCount).map {
            // Each cell is a LinearLayout inside a LinearLayout, with the label as the first
            // child; a different structure fails the casts.
            val cell = (bottom.getChildAt(it) as LinearLayout).getChildAt(0) as LinearLayout
            (cell.getChildAt(0) as TextView).text.toString()
        })
    }

    @Test
    fun theUserCardShowsTheNameAndIdOfTheHostsProfile() {
        HostStart.startPlugin()
        // The host's profile for user 9 is in place before the card opens for user 9.
        HostUsers.putUserInfo(UserInfo().apply { userId = 9; nickName = "Bo"; yyno = 12345 })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity, activity.supportFragmentManager, 9L)
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.supportFragmentManager.findFragmentByTag("ChannelUserCard")!!.requireView()
        val shown = { listOf(R.id.tv_channel_user_card_nick, R.id.tv_id).map { card.findViewById<TextView>(it).text.toString() } }
        // The profile may show after the first layout, so this waits up to 5 seconds; its result
        // is ignored and the assertion below reports any mismatch.
        HostStart.waitFor(5_000) { shown() == listOf("Bo", "ID: 12345") }
        // The ID appears with the "ID: " prefix before the yyno, so 12345 shows as "ID: 12345".
        assertEquals(listOf("Bo", "ID: 12345"), shown())
    }

    @Test
    fun aCustomActionShowsItsTextInItsTextColor() {
        val context = RuntimeEnvironment.getApplication()
        val action = UserCardAction(R.layout.btn_usercard_down_seat, true, null).apply {
            setIconRes(R.drawable.bg_basic_room)
            // setTextColor gets a colour resource id; the check resolves that id, so the view must
            // resolve it too rather than use the raw id as a colour.
            setTextColor(R.color.color_white_80)
        }
        // The cast expects getView to return the TextView itself.
        val view = ActionTextUserCardItem(action, 9L, null).getView(context) as TextView
        assertEquals(context.getColor(R.color.color_white_80), view.currentTextColor)
    }

    @Test
    fun aCustomBottomItemIsPaintedInItsBackgroundColor() {
        val context = RuntimeEnvironment.getApplication()
        val item = UserCardBottomItem(R.layout.btn_usercard_down_seat, true, null).apply { setBackgroundColor(R.color.color_white_80) }
        val view = DefaultUserCardBottomFirstItem(item, 9L, null).getView(context)
        // The background must be a ColorDrawable holding the resolved colour; any other drawable
        // type fails the cast.
        assertEquals(context.getColor(R.color.color_white_80), (view.background as ColorDrawable).color)
    }
}
