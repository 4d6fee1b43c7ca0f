/*
 * PayLabel whose recharge amount is the product's destAmount when a product is set, and otherwise
 * the money value times 1000, shown as a formatted whole number.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils

class AmethystPayLabel : PayLabel {
    constructor(money: Double = 1.0) : super(money)

    /**
     * @param isOtherMoney 是否自助充值
     */
    constructor(isOtherMoney: Boolean) : super(isOtherMoney)

    private fun getRechargeAmount(): Double {
        LogInjectManager.info("Inject_AmethystPayLabel",arrayOf("getRechargeAmount"))
        val info = productInfo
        return if (info != null) {
            info.destAmount.toDouble()
        } else {
            // Money 2.5 with no product gives 2500.0, which becomes 2500 before formatting. A
            // Boolean-constructed label has money -1.0, so it gives -1000.
            money * 1000
        }
    }

    override fun getRechargeAmountText(): String {
        LogInjectManager.info("Inject_AmethystPayLabel",arrayOf("getRechargeAmountText"))
        return PriceUtils.formatLong(getRechargeAmount().toLong())
    }
}
