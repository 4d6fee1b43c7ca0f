// Stand-in for the host app's recharge service (revenue.AudienceVideoElraRen, also
// charge.ChargeOrderService and revenue.RechargeBannerService): the charge list of a currency, a
// charge order, an order's state and the first-recharge banner are asked of the revenue server over
// the revenue transport (RevenueService), as the gift SDK's requests go: a JSON body with its cmd
// (1021 charge list, 1022 charge, 1023 order state, 1024 first-recharge banner: made up) and seq;
// the server answers JSON with "result" (1 = success) and the fields of the recharge bean. Answers
// are posted as the recharge events: VideoPlayStatusEvent (the charge list), FirstFrameEvent (the
// order; one with no answer fails), OrderStatusInfo and FirstRechargeBannerInfo. Payment itself is
// not here: the order's pay link goes to the payment stand-ins, which answer unpaid.
package hostapp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.core.revenue.bean.BannerConfigInfo
import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.revenue.bean.YYPayOrderInfo
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import app.gift.serial.ServicePacket
import org.json.JSONArray
import org.json.JSONObject
import revenue.AudienceVideoElraRen
import revenueevent.FirstFrameEvent
import revenueevent.VideoPlayStatusEvent
import tv.athena.gift.base.baseapi.BaseApi
import tv.athena.gift.base.baseapi.ProtocolType
import tv.athena.gift.base.baseapi.protocolbase.ProtocolPacket
import tv.athena.live.streambase.services.base.LaunchCallback
import tv.athena.live.streambase.services.base.LaunchFailure
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy
import tv.athena.live.streambase.services.revenue.RevenueService
import java.util.concurrent.atomic.AtomicLong

object HostRecharge : AudienceVideoElraRen {
    private const val TAG = "HostRecharge"
    private val seqs = AtomicLong()
    private val gson = Gson()

    /** Sends the request to the revenue server; the answer's JSON, or null when none came. */
    private fun ask(cmd: Int, fields: Map<String, Any?>, answer: (JSONObject?) -> Unit) {
        val seq = "recharge-" + seqs.incrementAndGet()
        val body = JSONObject().put("cmd", cmd).put("seq", seq)
        fields.forEach { (name, value) -> body.put(name, if (value is List<*>) JSONArray(value) else value) }
        val packet = ProtocolPacket(ProtocolType.SERVICE, cmd, BaseApi.getInstance().serviceType, seq, body.toString())
        RevenueService.getInstance().sendRequest(ServicePacket(0, cmd, seq, packet.marshall()), object : LaunchCallback() {
            override fun onLaunchSuccess(seq: String, data: ByteArray) = answer(JSONObject(String(data, Charsets.UTF_8)))

            override fun onLaunchFailed(failure: LaunchFailure, msg: String) {
                Logger.w(TAG, "request $cmd failed: $failure $msg")
                answer(null)
            }
        }, RetryStrategy(0, 10_000))
    }

    override fun getChargeList(uid: Long, currencyType: Int) {
        ask(1021, mapOf("uid" to uid, "currencyType" to currencyType)) { reply ->
            reply ?: return@ask
            val list: List<ChargeCurrencyInfo> = gson.fromJson(reply.optJSONArray("chargeList")?.toString() ?: "[]",
                object : TypeToken<List<ChargeCurrencyInfo>>() {}.type)
            EventBus.getDefault().post(VideoPlayStatusEvent(reply.optInt("result"), currencyType, list))
        }
    }

    private fun charge(fields: Map<String, Any?>) = ask(1022, fields) { reply ->
        EventBus.getDefault().post(FirstFrameEvent(reply != null, reply?.let { gson.fromJson(it.toString(), YYPayOrderInfo::class.java) }))
    }

    override fun charge(
        uid: Long, currencyType: Int, payChannel: String, payMethod: String, srcAmount: String, cid: String,
        deviceId: String?, appChannel: String?, orderId: String, challengeState: String, challengeToken: String,
        familyId: Long, voucherId: Long
    ) = charge(uid, 0L, currencyType, payChannel, payMethod, srcAmount, cid, deviceId, appChannel, orderId,
        challengeState, challengeToken, familyId, voucherId)

    override fun charge(
        uid: Long, sid: Long, currencyType: Int, payChannel: String, payMethod: String, srcAmount: String, cid: String,
        deviceId: String?, appChannel: String?, orderId: String, challengeState: String, challengeToken: String,
        familyId: Long, voucherId: Long
    ) = charge(mapOf("uid" to uid, "sid" to sid, "currencyType" to currencyType, "payChannel" to payChannel,
        "payMethod" to payMethod, "srcAmount" to srcAmount, "cid" to cid, "deviceId" to deviceId,
        "appChannel" to appChannel, "orderId" to orderId, "challengeState" to challengeState,
        "challengeToken" to challengeToken, "familyId" to familyId, "voucherId" to voucherId))

    override fun getChargeOrderStatusRequest(orderId: Long, req: String, currencyType: Int) {
        ask(1023, mapOf("orderId" to orderId, "req" to req, "currencyType" to currencyType)) { reply ->
            reply?.let { EventBus.getDefault().post(gson.fromJson(it.toString(), OrderStatusInfo::class.java)) }
        }
    }

    override fun getFirstRechargeBannerConfig(uid: Long, type: Int, positions: List<Int>) =
        getFirstRechargeBannerConfig(uid, 0L, 0L, type, positions)

    override fun getFirstRechargeBannerConfig(uid: Long, sid: Long, ssid: Long, type: Int, positions: List<Int>) {
        ask(1024, mapOf("uid" to uid, "sid" to sid, "ssid" to ssid, "type" to type, "positions" to positions)) { reply ->
            reply ?: return@ask
            val banner = FirstRechargeBannerInfo()
            banner.bannerLink = reply.optString("bannerLink")
            banner.jumpType = reply.optInt("jumpType")
            // the banner views read each entry as a BannerConfigInfo
            banner.confList = gson.fromJson<List<BannerConfigInfo>>(reply.optJSONArray("confList")?.toString() ?: "[]",
                object : TypeToken<List<BannerConfigInfo>>() {}.type).toMutableList<Any>()
            EventBus.getDefault().post(banner)
        }
    }
}
