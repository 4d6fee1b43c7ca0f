package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment

/**
 * 首充弹窗的类型，[type] 随弹窗参数传递
 */
enum class RechargeType(val type: Int) {
    /** 首充 */
    FIRST_RECHARGE(1),

    /** 首充礼包 */
    ZHIOU_FIRST_RECHARGE(2),

    /** 低价首充 */
    LOW_PRICE_RECHARGE(3)
}
