package channelevents

/** Asks the room for the low-price recharge dialog of the offer it carries. */
class ChannelLeaveEvent(val rechargeInfo: RechargeInfo) {
    /**
     * A low-price offer under the names its handler reads: the package id (topSid), its price
     * (subSid), its gift ids (the first is the dialog's target), the charge config id (diamonds)
     * and the recharge type (subType).
     */
    class RechargeInfo(val topSid: Int, val subSid: Double, val giftIds: List<Any>, val diamonds: String, val subType: Int)
}
