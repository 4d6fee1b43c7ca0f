package com.solvario.giftlib.uiwrapper

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import channel.gift.event.GiftBroadcastInfoEvent
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.yyprotocol.core.Pack
import com.yy.mobile.yyprotocol.core.Uint16
import com.yy.mobile.yyprotocol.core.Uint32
import com.yy.mobile.yyprotocol.core.Uint64
import giftapi.ChannelGiftApi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.streambase.services.revenue.RevenueService
import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream

@RunWith(RobolectricTestRunner::class)
class QuadeLioPanelTest {

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun gift(id: Int, name: String) = JSONObject().put("propsId", id).put("name", name).put("visible", "true")
        .put("usable", "true").put("desc", JSONObject().put("staticIcon", "$id.png"))
        .put("pricingList", JSONArray().put(JSONObject().put("currencyAmount", 10).put("currencyType", 4)))

    /** The gift server: the room's props ids (1010), then the props table (1075), zlib and Base64 packed; other requests succeed. */
    private fun giftServer(vararg gifts: JSONObject) = RevenueService.getInstance().registerServer(0) { packet ->
        val all = packet.toBytes()
        val request = JSONObject(JSONObject(String(all.copyOfRange(15, all.size), Charsets.UTF_8)).getString("payload"))
        val reply = JSONObject().put("cmd", request.getInt("cmd") + 1000).put("seq", request.getString("seq")).put("result", 1)
            .put("appId", request.optInt("appId")).put("channelId", request.optInt("channelId"))
        when (request.getInt("cmd")) {
            1010 -> reply.put("showPropIdList", JSONArray(gifts.map { JSONObject().put("propsId", it.getInt("propsId")).put("tabId", 0) }))
            1075 -> {
                val packed = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(JSONArray(gifts.toList()).toString().toByteArray()) } }
                reply.put("compressData", Base64.encodeToString(packed.toByteArray(), Base64.NO_WRAP)).put("md5Hash", "v1")
            }
        }
        reply.toString().toByteArray(Charsets.UTF_8)
    }

    /** The gift server's broadcast (uri 4042323043) of a gift used in room 100/200: sender, receiver, gift and count. */
    private fun usedGift(from: Long, to: Long, propsId: Long, count: Long) = Pack().apply {
        fun Pack.user(uid: Long): Pack = pushUint32(Uint32(uid)).pushString("").pushString("u$uid")
        user(from).user(to).writeBytes(byteArrayOf(0))
        pushUint32(Uint32(propsId)).pushUint32(Uint32(count)).writeBytes(byteArrayOf(0))
        pushString(JSONObject().put("topSid", 100).put("subSid", 200).toString())
        user(to).pushUint64(Uint64(0)).pushUint32(Uint32(0)).pushUint16(Uint16(0))
        pushUint64(Uint64(from)).pushUint64(Uint64(to)).pushUint64(Uint64(to))
    }.toBytes()

    @Test
    fun theGiftPanelOpenedInARoomShowsTheServersGiftsAndAGiftAnotherUserSendsThereReachesTheRoom() {
        giftServer(gift(1, "Rose"), gift(2, "Rocket"))
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the host puts the plug-in's gift fragment on its page and opens the panel through ChannelGiftApi
        val gifts = DartsApi.getDartsNullable(ChannelGiftApi::class.java)
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, gifts.fetchGiftFragment()).commitNow()

        gifts.showQuadeLio()
        fun shown() = views(room.window.decorView).filter { it.id == R.id.tv_gift_name && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { shown().isNotEmpty() }
        assertEquals(listOf("Rose", "Rocket"), shown())

        // user 1 sends user 2 three Rockets in the room: the room's gift SDK, started on the join, gets it with the gift of the list
        val received = mutableListOf<GiftBroadcastInfoEvent>()
        EventBus.getDefault().observe(GiftBroadcastInfoEvent::class.java).subscribe { received += it }
        RevenueService.getInstance().broadcast(0, 4042323043L, usedGift(1, 2, 2, 3))
        HostStart.waitFor { received.isNotEmpty() }
        assertEquals(listOf(Triple(1L, "Rocket", 3)), received.map { Triple(it.broInfo.senderuid, it.broInfo.giftInfo?.name, it.broInfo.count) })
    }
}
