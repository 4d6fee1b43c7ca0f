/*
 * PayLabel whose recharge amount is the product's destAmount when a product is set, and otherwise
 * the money value unscaled, formatted as a decimal.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class JinbeiPayLabel : PayLabel {
    constructor(money: Double = 1.0) : super(money)

    /**
     * @param isOtherMoney 是否自助充值
     */
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_JinbeiPayLabel",arrayOf("getRechargeAmount"))
        val info = productInfo
        return if (info != null) {
            info.destAmount.toDouble()
        } else {
            // Unlike the other labels, money is used 1:1. Money 6.0 with no product gives 6.0, and
            // a Boolean-constructed label gives -1.0.
            money
        }
    }

    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_JinbeiPayLabel",arrayOf("getRechargeAmountText"))
        return PriceUtils.formatDouble(getRechargeAmount())
    }
}
