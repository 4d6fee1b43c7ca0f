/*
 * Enters room 300/300, which is set to type 3 with template "7" and a gift list holding gift 2. It
 * then broadcasts a used-gift packet whose expand adds displayTextV2 and nickExt. The low-score
 * gift text line must show the uid placeholders replaced by nicks. The test borrows http and
 * usedGift from the companion of GiftSendReceiveManagerTest, so both classes share the one lazily
 * started HTTP server.
 */
package com.solvario.gift.buss.receive

import android.widget.TextView
import com.solvario.gift.buss.GiftSendReceiveManagerTest.Companion.http
import com.solvario.gift.buss.GiftSendReceiveManagerTest.Companion.usedGift
import com.solvario.giftlib.core.data.GiftCacheApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart
import tv.athena.live.channel.RoomServer
import tv.athena.live.streambase.services.revenue.RevenueService

@RunWith(RobolectricTestRunner::class)
class CCScreenMsgInterceptorTest {

    @Test
    fun aGiftWhoseChatTextNamesTwoUsersShowsBothNicks() {
        // Reading http starts the server on first use; later reads reuse it.
        http
        GiftServer.start(gift(2, "Rocket"))
        RoomServer.INSTANCE.setType(300, 300, 3)
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(300, 300, "7")
        val room = HostStart.enterRoom(300, 300)
        // Waits until the gift list is loaded, so gift 2 is known before the broadcast arrives.
        HostStart.waitFor { DartsApi.getDartsNullable(GiftCacheApi::class.java).getGiftCacheList().isNotEmpty() }

        // the sender's text names sender and receiver by uid; their nicks come with it, per host
        val nicks = JSONObject().put("hosts", JSONObject().put(host.CurrentHost.hostName, "h"))
            .put("users", JSONObject().put("1", JSONObject().put("h", JSONObject().put("nick", "Ann")))
                .put("2", JSONObject().put("h", JSONObject().put("nick", "Bo"))))
        // Resolving "{1:n}" is expected to follow hosts[current host name] = "h" and then
        // users["1"]["h"]["nick"], which gives "Ann"; "{2:n}" gives "Bo" the same way.
        RevenueService.getInstance().broadcast(0, 4042323043L, usedGift(1, 2, 2, 1) {
            put("displayTextV2", "{1:n} gave {2:n}").put("nickExt", nicks.toString())
        })
        // Only visible views with the low-score gift text id count.
        fun lines() = HostStart.views(room.window.decorView).filter { it.id == R.id.tv_low_score_gift_text && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { lines().isNotEmpty() }
        assertEquals(listOf("Ann gave Bo"), lines())
    }
}
