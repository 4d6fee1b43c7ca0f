/*
 * Turns a pay label into a recharge amount text: it uses the product's destAmount when productInfo
 * is set, otherwise money times 1000, and formats the result as a whole number.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class JinZuanPayLabel : PayLabel {
    constructor (money: Double = 1.0) : super(money)
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_JinZuanPayLabel", arrayOf<Any?>("getRechargeAmount"))
        // Example: money 2.5 with no productInfo gives 2500.0, which becomes 2500 before
        // formatting.
        return productInfo?.destAmount?.toDouble() ?: return money * 1000
    }

    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_JinZuanPayLabel", arrayOf<Any?>("getRechargeAmountText"))
        return PriceUtils.formatLong(getRechargeAmount().toLong())
    }
}
