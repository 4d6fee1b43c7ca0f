package com.solvario.gift.buss

import ServiceLocator2.ServiceLocator
import android.widget.TextView
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.google.gson.Gson
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.core.recharge.RevenueService2
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.pk.MidaTiaPkApi
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint16
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prinevel.PreferredPayApi
import testing.GiftServer
import testing.GiftServer.gift
import testing.HostStart
import testing.RoomInfoHttpServer
import tv.athena.live.channel.RoomServer
import tv.athena.live.streambase.services.revenue.RevenueService

@RunWith(RobolectricTestRunner::class)
class GiftSendReceiveManagerTest {

    companion object {
        /** The room service's HTTP side, one for the class: the HTTP client keeps the base URL it was first given. */
        val http by lazy { RoomInfoHttpServer.start() }

        /**
         * The gift server's broadcast (uri 4042323043) of a gift used in room 300/300: sender, receiver, gift and count, with
         * the expand the sender's client filled (room, sender, receivers, users' extra info).
         */
        fun usedGift(from: Long, to: Long, propsId: Long, count: Long, more: JSONObject.() -> Unit = {}) = Pack().apply {
            fun Pack.user(uid: Long): Pack = pushUint32(Uint32(uid)).pushString("").pushString("u$uid")
            user(from).user(to).writeBytes(byteArrayOf(0))
            pushUint32(Uint32(propsId)).pushUint32(Uint32(count)).writeBytes(byteArrayOf(0))
            pushString(JSONObject().put("topSid", 300).put("subSid", 300).put("sendUid", from).put("sendNick", "Ann").put("extInfo", "{}")
                .put("receivers", JSONArray().put(JSONObject().put("targetUid", to).put("targetNick", "Bo"))).apply(more).toString())
            user(to).pushUint64(Uint64(0)).pushUint32(Uint32(0)).pushUint16(Uint16(0))
            pushUint64(Uint64(from)).pushUint64(Uint64(to)).pushUint64(Uint64(to))
        }.toBytes()
    }



    @Test
    fun aRoomEnteredFromTheStartFetchesItsGiftListSendsItsGiftsWithThePkRoundAndShowsAGiftAnotherUserSends() {
        val requests = mutableListOf<JSONObject>()
        fun asked(cmd: Int) = synchronized(requests) { requests.filter { it.getInt("cmd") == cmd } }
        GiftServer.start(gift(1, "Rose"), gift(2, "Rocket"), requests = requests)
        // the seat server: users 1 and 2 on the room's first seats
        SmartServer.register(6188, 768) { call ->
            Gson().fromJson("""{"result":0,"data":[{"micOrder":0,"userInfo":{"uid":1,"nick":"Ann","avatar":""}},{"micOrder":1,"userInfo":{"uid":2,"nick":"Bo","avatar":""}}]}""", call.responseClass)
        }
        RoomServer.INSTANCE.setType(300, 300, 3)
        http
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(300, 300, "7")
        val room = HostStart.enterRoom(300, 300)

        // the room's own gift list, asked for its revenue channel
        val roomGifts = DartsApi.getDartsNullable(GiftCacheApi::class.java)
        HostStart.waitFor { roomGifts.getGiftCacheList().size == 2 }
        assertEquals(setOf("Rose", "Rocket"), roomGifts.getGiftCacheList().map { it.name }.toSet())
        assertEquals(listOf(RoomRevenueType.VOICE_ROOM.usedChannel.toInt() to 300L), asked(1010).map { it.getInt("channelId") to it.getLong("sid") }.distinct())
        // a gift sent in the room (through the gift-send API the host calls) goes out; in a team-fight round it carries the round
        val sender = DartsApi.getDartsNullable(app.gift.GiftSender::class.java)
        sender.sendGift(2, listOf(2L), 1)
        HostStart.waitFor { asked(1007).size + asked(1009).size == 1 }
        SmartServer.broadcast(6188, 3060, """{"key_info":{"status":1,"server_time":100,"start_time":0,"duration":300}}""")
        HostStart.waitFor { ServiceLocator.getService(MidaTiaPkApi::class.java).isPkPlaying() }
        sender.sendGift(2, listOf(2L), 1)
        HostStart.waitFor { asked(1007).size + asked(1009).size == 2 }
        assertEquals(listOf(2 to -1, 2 to 2), (asked(1007) + asked(1009)).map { it.getInt("propsId") to JSONObject(it.getString("expand")).getInt("grabLoveSubType") })

        // user 1 sends user 2 three Rockets in the room: the room's chat shows it
        RevenueService.getInstance().broadcast(0, 4042323043L, usedGift(1, 2, 2, 3))
        fun lines() = HostStart.views(room.window.decorView).filter { it.id == R.id.tv_channel_gift_text && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { lines().isNotEmpty() }
        assertEquals(listOf("送给 Bo  #giftIcon# x3"), lines())
    }

    @Test
    fun aLoveRoomEnteredFromTheStartAsksTheUsersPayModeForTheGiftWallet() {
        RoomServer.INSTANCE.setType(310, 310, 1)
        http
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // the user's love-room pay mode, set as the pay-way page sets it: purple gold (65) after the main wallet
        ServiceLocator.get(PreferredPayApi::class.java).setLovePrineVel(65).blockingFirst()
        ChannelApi.Factory.get().leaveChannel()
        ChannelApi.Factory.get().joinChannel(310L, 310L, "", HashMap())

        // the wallet that the insufficient-balance dialog reads pays with it in the love room
        val wallet = DartsApi.getDartsNullable(RevenueService2::class.java).getWallet()
        HostStart.waitFor { wallet.secondaryConsumeMode == CurrentType.PurpleGold }
        assertEquals(CurrentType.PurpleGold to false, wallet.secondaryConsumeMode to wallet.closeSecondaryConsumeMode)
    }

    @Test
    fun aLoveRoomsBroadcastOfAGiftNotInItsListReloadsTheList() {
        val requests = mutableListOf<JSONObject>()
        fun loveLoads() = synchronized(requests) { requests.count { it.getInt("cmd") == 1010 && it.getInt("channelId") == RoomRevenueType.LOVE.usedChannel.toInt() } }
        GiftServer.start(gift(1, "Rose"), requests = requests)
        RoomServer.INSTANCE.setType(310, 310, 1)
        http
        HostStart.joinRoom(310, 310)
        // the love room's list loads once it knows its type; then no load is due
        HostStart.waitFor { loveLoads() > 0 }
        HostStart.waitFor(5_000)
        val loads = loveLoads()

        // user 1 sends gift 9, which the list doesn't hold: the gift server's broadcast reloads the list
        RevenueService.getInstance().broadcast(0, 4042323043L, usedGift(1, 2, 9, 1))
        HostStart.waitFor { loveLoads() > loads }
        assertEquals(loads + 1, loveLoads())
    }
}
