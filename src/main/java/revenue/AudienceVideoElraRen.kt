package revenue

import charge.ChargeOrderService

/**
 * The revenue service the recharge page talks to: order state, the charge list of a currency,
 * placing a charge (with or without the channel it is made from) and the first-recharge banner.
 * Answers come back as the recharge events.
 */
interface AudienceVideoElraRen : ChargeOrderService, RechargeBannerService {

    fun getChargeList(uid: Long, currencyType: Int)

    fun charge(
        uid: Long, currencyType: Int, payChannel: String, payMethod: String, srcAmount: String, cid: String,
        deviceId: String?, appChannel: String?, orderId: String, challengeState: String, challengeToken: String,
        familyId: Long, voucherId: Long
    )

    fun charge(
        uid: Long, sid: Long, currencyType: Int, payChannel: String, payMethod: String, srcAmount: String, cid: String,
        deviceId: String?, appChannel: String?, orderId: String, challengeState: String, challengeToken: String,
        familyId: Long, voucherId: Long
    )

    fun getFirstRechargeBannerConfig(uid: Long, sid: Long, ssid: Long, type: Int, positions: List<Int>)
}
