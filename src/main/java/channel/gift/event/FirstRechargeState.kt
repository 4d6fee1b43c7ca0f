package channel.gift.event

/**
 * 首充状态
 *@param isFirstRecharge 首充状态
 */
class FirstRechargeState(val isFirstRecharge: Boolean = true)
