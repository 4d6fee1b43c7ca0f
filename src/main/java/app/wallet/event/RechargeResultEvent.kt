package app.wallet.event

/**
 * 充值结果事件
 */
data class RechargeResultEvent(var isSuccess: Boolean)
