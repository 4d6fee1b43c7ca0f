package app.event.money

/**
 * 用券通知
 * @param voucherId    代金券ID
 * @param reduceAmount 代金券减少的金额
 */
data class UseVoucherEvent(var voucherId: Long, var reduceAmount: Double)
