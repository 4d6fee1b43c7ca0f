/*
 * Turns a pay label into a recharge amount text: it uses productInfo's destAmount when present,
 * else money unchanged, and formats it as a double so fractions are kept.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class JinbeiPayLabel : PayLabel {
    constructor(money: Double = 1.0) : super(money)
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_JinbeiPayLabel", arrayOf<Any?>("getRechargeAmount"))
        // Unlike the other labels, money gets no multiplier here: money 6.5 yields 6.5.
        return productInfo?.destAmount?.toDouble() ?: return money
    }

    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_JinbeiPayLabel", arrayOf<Any?>("getRechargeAmountText"))
        return PriceUtils.formatDouble(getRechargeAmount())
    }
}
