package app.wallet.event

/**
 * 使用代金券事件
 */
data class UseVoucherEvent(var voucherId: Long, var reduceAmount: Double)
