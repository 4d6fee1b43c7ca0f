package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment

/**
 * 充值弹窗的事件
 */
object RechargeEvents {
    /** 充值有了结果，充值弹窗关闭 */
    class RechargeResultEvent(val success: Boolean = true) {
        override fun toString(): String = "RechargeResultEvent(success=$success)"
    }

    /** 某种货币（[currencyType]）的账户余额变了，需要刷新 */
    class CurrencyAccountUpdateEvent(val currencyType: Int) {
        override fun toString(): String = "CurrencyAccountUpdateEvent(currencyType=$currencyType)"
    }
}
