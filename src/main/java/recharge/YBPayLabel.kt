/*
 * Turns a pay label into a recharge amount text: it takes productInfo's destAmount, or money times
 * 100 when that is absent, then divides by 100 and formats the result as a double.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class YBPayLabel : PayLabel {
    constructor(money: Double = 1.0) : super(money)
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_YBPayLabel", arrayOf<Any?>("getRechargeAmount"))
        return productInfo?.destAmount?.toDouble() ?: return money * 100
    }

    /** 显示的数量 = getRechargeAmount() / 100 */
    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_YBPayLabel", arrayOf<Any?>("getRechargeAmountText"))
        // Example: money 6.0 without productInfo gives 600.0, which is shown as 6.0; a destAmount
        // of 1050 gives 10.5.
        return PriceUtils.formatDouble(getRechargeAmount() / 100)
    }
}
