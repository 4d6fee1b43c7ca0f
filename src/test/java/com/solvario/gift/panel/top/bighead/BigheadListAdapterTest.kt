/*
 * Binds BigheadListAdapter to a horizontal RecyclerView set as the activity's content, then calls
 * setList twice. The two lists have the same gift id and icon but a different price. The single
 * row must show the new price after the second call.
 */
package com.solvario.gift.panel.top.bighead

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BigheadListAdapterTest {

    @Test
    fun aRowReboundToAGiftWithTheSameIconShowsThatGiftsNameAndPrice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The adapter is built with 0L as its only argument.
        val adapter = BigheadListAdapter(0L)
        // as BigheadComponent lays the sub-gifts out
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        activity.setContentView(list)
        fun shown(): List<String> {
            // Idling the main looper runs the pending layout and binding before the row is read.
            shadowOf(Looper.getMainLooper()).idle()
            // The list holds a single gift, so the first child is its row.
            val row = list.getChildAt(0)
            return listOf(R.id.tv_gift_name, R.id.tv_gift_price_or_num).map { row.findViewById<TextView>(it).text.toString() }
        }

        adapter.setList(listOf(GiftShowInfo(Unit, id = 1, icon = "rose.png", name = "Rose", price = "10")))
        assertEquals(listOf("Rose", "10"), shown())
        // the price is refreshed; the icon stays
        adapter.setList(listOf(GiftShowInfo(Unit, id = 1, icon = "rose.png", name = "Rose", price = "20")))
        // Keeping the same icon must still let the new price reach the row.
        assertEquals(listOf("Rose", "20"), shown())
    }
}
