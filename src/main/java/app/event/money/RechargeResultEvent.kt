package app.event.money

/**
 * 充值结果事件
 * @param isSuccess 充值是否成功
 */
data class RechargeResultEvent(var isSuccess: Boolean)
