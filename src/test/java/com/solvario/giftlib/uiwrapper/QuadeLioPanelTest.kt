package com.solvario.giftlib.uiwrapper

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import giftapi.ChannelGiftApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class QuadeLioPanelTest {

    @Test
    fun theGiftPanelTheHostPutsOnItsPageInARoomShowsTheServersGifts() {
        GiftServer.start(gift(1, "Rose"), gift(2, "Rocket"))
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the host puts the plug-in's gift fragment on its page and opens the panel through ChannelGiftApi
        val gifts = DartsApi.getDartsNullable(ChannelGiftApi::class.java)
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, gifts.fetchGiftFragment()).commitNow()

        gifts.showQuadeLio()
        fun shown() = HostStart.views(room.window.decorView).filter { it.id == R.id.tv_gift_name && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Rose", "Rocket"), shown())
        // a build with logging off leaves the pages' gift-id debug line empty
        assertEquals(listOf<String>(), HostStart.views(room.window.decorView).filter { it.id == R.id.all_gift_ids }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() })
    }
}
