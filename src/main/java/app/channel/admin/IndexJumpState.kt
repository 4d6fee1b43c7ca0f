package app.channel.admin

import recharge.ShowFirstRechargeGiftEvent

/**
 * 频道页面index页面跳转
 */
class IndexJumpState (
    val isDefaultIndex: Boolean = false,
    val isJumpToFirstCharge: Boolean = false
) : ShowFirstRechargeGiftEvent(isJumpToFirstCharge, isDefaultIndex)
