/*
 * PayLabel that works in hundredths: the amount is destAmount when a product is set, and otherwise
 * money times 100. The text divides by 100 again and is formatted as a decimal.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class YBPayLabel : PayLabel {

    constructor(money: Double = 1.0) : super(money)

    /**
     * @param isOtherMoney 是否自助充值
     */
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_YBPayLabel",arrayOf("getRechargeAmount"))
        val info = productInfo
        return if (info != null) {
            info.destAmount.toDouble()
        } else {
            money * 100
        }
    }

    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_YBPayLabel",arrayOf("getRechargeAmountText"))
        // Money 6.0 with no product gives 600.0, which then formats as 6.0. A product with
        // destAmount 600 also shows 6.0.
        return PriceUtils.formatDouble(getRechargeAmount() / 100)
    }
}
