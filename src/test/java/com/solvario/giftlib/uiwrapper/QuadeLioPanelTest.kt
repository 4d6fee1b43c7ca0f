/*
 * Has two tests. In one, the gift panel on a room page must list the served gifts by name, in the
 * order served. In the other, a freshly created gift cell bound to a free gift must show the
 * remaining count.
 */
package com.solvario.giftlib.uiwrapper

import android.widget.TextView
import com.solvario.giftlib.core.bean.toGiftShowInfoWithAngle
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.gift.bean.GiftFreeGiftInfo
import gift.GiftUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart
import tv.athena.gift.core.giftapi.bean.GiftInfo

@RunWith(RobolectricTestRunner::class)
class QuadeLioPanelTest {

    @Test
    fun theGiftPanelTheHostPutsOnItsPageInARoomShowsTheServersGifts() {
        GiftServer.start(gift(1, "Rose"), gift(2, "Rocket"))
        val room = HostStart.openGiftPanel()
        // Only visible name views are collected.
        fun shown() = HostStart.views(room.window.decorView).filter { it.id == R.id.tv_gift_name && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Rose", "Rocket"), shown())
        // a build with logging off leaves the pages' gift-id debug line empty
        assertEquals(listOf<String>(), HostStart.views(room.window.decorView).filter { it.id == R.id.all_gift_ids }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() })
    }

    @Test
    fun aFreshGiftCellShowsTheFreeGiftsCountLeftOnItsFirstBind() {
        HostStart.startPlugin()
        // the free gift as the gift page lists it: the room's gift with the user's free-gift task, 3 left
        val gift = GiftUtils.withFreeGift(GiftInfo().apply { propsId = 9; name = "Flower" }, GiftFreeGiftInfo(task_id = 1, freeGiftId = 9, pack_count = 3))!!.toGiftShowInfoWithAngle()
        val holder = QuadeLioItemViewHolder.createDefaultViewHolder()
        // createItemView is given the application context and null for its other two arguments.
        val cell = holder.createItemView(RuntimeEnvironment.getApplication(), null, null)!!
        holder.bindView(gift, 0)
        // The count text is filled in asynchronously, so the test waits up to 2 seconds for it to
        // appear.
        HostStart.waitFor(2_000) { cell.findViewById<TextView>(R.id.tv_gift_price_or_num).text.isNotEmpty() }
        // A pack_count of 3 must show as "3个".
        assertEquals("3个", cell.findViewById<TextView>(R.id.tv_gift_price_or_num).text.toString())
    }
}
