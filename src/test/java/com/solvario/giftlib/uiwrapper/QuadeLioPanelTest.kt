package com.solvario.giftlib.uiwrapper

import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class QuadeLioPanelTest {

    @Test
    fun theGiftPanelTheHostPutsOnItsPageInARoomShowsTheServersGifts() {
        GiftServer.start(gift(1, "Rose"), gift(2, "Rocket"))
        val room = HostStart.openGiftPanel()
        fun shown() = HostStart.views(room.window.decorView).filter { it.id == R.id.tv_gift_name && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Rose", "Rocket"), shown())
        // a build with logging off leaves the pages' gift-id debug line empty
        assertEquals(listOf<String>(), HostStart.views(room.window.decorView).filter { it.id == R.id.all_gift_ids }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() })
    }
}
