/*
 * Drives the plug-in through real joins and checks that what each join requested is still in
 * effect after the sub-channel change that follows it. Each test signs in, starts the plug-in and
 * enters a room, either through the channel API or through the navigator. It then polls with
 * HostStart.waitFor until a join-time result shows up: switch and plug-in configs from SmartServer
 * calls, a top-online-users broadcast, a game-card send, the UGC live room state, or the
 * first-recharge package. One HTTPS server in the companion answers the room-info and popup-list
 * queries and logs every request in asked.
 */
package channel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import channel.gift.event.FirstRechargeGiftArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.google.gson.Gson
import com.sun.net.httpserver.HttpsServer
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.play.TopUserInfo
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.core.online.TopUserInfoList
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.ui.game.entity.MyGameCard
import com.yy.mobile.ui.game.entity.MyGameCardRsp
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plugin.switches.WelvoRia
import testing.HostStart
import testing.TrustedHttpsServer
import tv.athena.live.channel.RoomServer

/**
 * The sub-channel change the room core reports right after a join (fromJoin) leaves what that join
 * asked for: each room is entered from the start, and what its join asked for is there after it.
 */
@RunWith(RobolectricTestRunner::class)
class JoinStateTest {

    /**
     * Kept in the companion so a single server and a single request log serve every test in the
     * class; nothing here clears asked, so tests filter it by sid.
     */
    companion object {
        /** The app server's requests (path and query), in order. */
        val asked = CopyOnWriteArrayList<String>()

        /** The app server (HTTPS), for the room-info query of the HTTP base URL and the first-recharge popups of ApiConfig's app domain. */
        val appServer: HttpsServer by lazy {
            // Lazy, so the first start() creates and starts the server and points the plug-in's
            // URLs at it; later accesses reuse it.
            TrustedHttpsServer.create().apply {
                // Each pair maps a context path to a function from the query string to the JSON
                // body. For a query with sid=304, room info has sid and ssid 304 and
                // ugc_live_switch true; any other sid gives false. The !! fails the handler if a
                // room-info query has no sid.
                for ((path, answer) in listOf<Pair<String, (String) -> String>>(
                    // room 304 is a UGC live room (number 9, its live switch on), the others are not
                    "/api/room/roomInfo" to { query -> val sid = Regex("sid=(\\d+)").find(query)!!.groupValues[1]
                        """{"result":{"code":0},"room_type":3,"room_info":{"sid":$sid,"ssid":$sid,"room_id":9,"ugc_live_switch":${sid == "304"}}}""" },
                    "/web/inchannel/internal/popupList" to { _ -> """{"result":0,"data":{"popupList":[{"type":"firstRecharge","link":"https://pay/first"}]}}""" })) {
                    // Records path and query before answering, so asked keeps the order in which
                    // requests arrived.
                    createContext(path) { exchange ->
                        asked += "$path?${exchange.requestURI.query}"
                        val bytes = answer(exchange.requestURI.query).toByteArray()
                        // The length given here must match the bytes written next; use closes the
                        // body and ends the exchange.
                        exchange.sendResponseHeaders(200, bytes.size.toLong())
                        exchange.responseBody.use { it.write(bytes) }
                    }
                }
                start()
                // address.port is read after start, so the URL carries the port the server
                // actually bound.
                System.setProperty("fennero.http.baseUrl", "https://127.0.0.1:${address.port}/")
                // Both domain keys point here, so the popup request reaches this server whichever
                // of them ApiConfig uses.
                for (domain in listOf("appProduct", "appTest")) ApiConfig.getInstance().set(domain, "127.0.0.1:${address.port}")
            }
        }
    }

    /** The app server up, user 7 signed in, the plug-in started, and out of any room. */
    private fun start() {
        // Only touches the lazy property, forcing the server up before any request is made.
        appServer
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        // Leaving first means every test begins outside any room, whatever the previous test left.
        ChannelApi.Factory.get().leaveChannel()
    }

    /** The room joined from the start through the channel API. */
    private fun enter(sid: Long) {
        start()
        // The sid serves as both top and sub channel, with an empty template and an empty extra
        // map.
        ChannelApi.Factory.get().joinChannel(sid, sid, "", HashMap())
        // Returns only once the room core's current top sid is the room asked for.
        HostStart.waitFor { RoomV2Core.getInstance().currentTopSid == sid }
    }

    @Test
    fun theRoomsSwitchesAndPluginsFromTheJoinsQueriesStay() {
        // Registered before enter so the join's own request gets this answer: boss_switch with
        // status 1.
        SmartServer.register(6188, 714) { call -> Gson().fromJson("""{"result":0,"data":[{"name":"boss_switch","status":1}]}""", call.responseClass) }
        // Also registered before the join, answering with plug-in id 1002.
        SmartServer.register(6188, 716) { call -> Gson().fromJson("""{"result":0,"data":[{"id":1002}]}""", call.responseClass) }
        enter(301)
        val switches = DartsApi.getDartsNullable(SwitchManager::class.java)
        // Waits for both configs, since they come from two separate calls.
        HostStart.waitFor { switches.getSwitchConfig(WelvoRia.boss) && switches.getRoomPluginConfig(1002) }
        assertTrue(switches.getSwitchConfig(WelvoRia.boss))
        assertTrue(switches.getRoomPluginConfig(1002))
    }

    @Test
    fun theTopOnlineUsersBroadcastTheJoinSubscribedReachesTheRoom() {
        enter(302)
        // Pushed after the join completes, so only the subscription made during the join can let
        // it through; uids 2 then 1, online count 5.
        SmartServer.broadcast(6188, 2920, TopUserInfoList(listOf(2L, 1L).map { TopUserInfo().apply { uid = it } }, 5))
        val online = DartsApi.getDartsNullable(OnlineUserDataSource::class.java)
        HostStart.waitFor { online.getCacheOnLineNum() == 5 }
        // The cache must keep the broadcast order, 2 then 1, together with the count.
        assertEquals(listOf(2L, 1L) to 5, online.getCacheOnlineUserWithNoble().map { it.uid } to online.getCacheOnLineNum())
    }

    @Test
    fun enteredFromXiaoWoTheRoomSendsTheGameCardAsked() {
        // The user's cards: card 4 owned as 40 and card 5 as 50, so the send must look up 50 from
        // cardId 5.
        SmartServer.register(6188, 826) { MyGameCardRsp(true, listOf(MyGameCard(cardId = 4, userCardId = 40), MyGameCard(cardId = 5, userCardId = 50))) }
        val sent = CopyOnWriteArrayList<List<Any?>>()
        // Records cardId, userCardId and sendType of each send request and replies with an empty
        // entity.
        SmartServer.register(6188, 818) { call ->
            sent += listOf(call.get("cardId"), call.get("userCardId"), call.get("sendType"))
            BaseEntity()
        }
        start()
        // Room 303 gets template "7" before the navigator is asked to open it.
        RoomServer.INSTANCE.setTemplate(303, 303, "7")
        // A real, set-up activity serves as the page the navigator starts from.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The extra holds a JSON string with enterXiaoWo 1 and cardId 5.
        ChannelNavigator.instance.toChannel(home, 303, 303, Bundle().apply { putString("extra_enter_xiaowo", """{"enterXiaoWo":1,"cardId":5}""") })
        // the processor page it starts joins the room
        HostStart.opened(home)
        // Returns once any send is recorded; the string compare below also fails if more than one
        // was sent.
        HostStart.waitFor { sent.isNotEmpty() }
        // card 5 (the user's card 50), sent as entered from XiaoWo (type 2)
        assertEquals("[[5, 50, 2]]", sent.toString())
    }

    @Test
    fun theUgcLiveCoreGetsTheRoomInfoAnsweredAfterTheJoin() {
        // 304 is the only sid whose room-info answer has ugc_live_switch true.
        enter(304)
        val ugcLive = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)
        HostStart.waitFor { ugcLive.isUgcLiveRoomOpen() }
        assertTrue(ugcLive.isUgcLiveRoomOpen())
    }

    @Test
    fun theFirstRechargePackageTheJoinFetchedReachesTheRoom() {
        val packages = CopyOnWriteArrayList<FirstRechargeGiftArgs>()
        // Subscribed before enter so the package posted during the join is caught.
        EventBus.getDefault().observe(FirstRechargeGiftArgs::class.java).subscribe { packages += it }
        enter(305)
        HostStart.waitFor { packages.isNotEmpty() }
        // single() fails if the join posted more than one package, and !! fails if its info is
        // missing.
        val info = packages.single().info!!
        // canBuy true and the one popup link from the server's popupList answer.
        assertEquals(true to listOf("https://pay/first"), info.canBuy to info.popLink.link!!.map { it.url })
        // The cache held by FirstRechargeGiftApi must equal the posted info.
        assertEquals(info, DartsApi.getDartsNullable(FirstRechargeGiftApi::class.java).getFirstRechargeGiftPackageInfoByCache())
        // asked spans every test run so far, so it is filtered to this room; exactly one popup
        // query with sid and ssid 305.
        assertEquals(listOf("/web/inchannel/internal/popupList?sid=305&ssid=305"), asked.filter { it.contains("popupList?sid=305") })
    }
}
