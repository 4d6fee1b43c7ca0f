package channelevents

/**
 * Asks the room for the first-recharge dialog of a gift package, under the names its handler
 * (FirstRechargeApiImpl) reads: the package id (topSid), its price (subSid) and the app id (from).
 */
class ChannelEnterEvent(val topSid: Int, val subSid: Double, val from: Int)
