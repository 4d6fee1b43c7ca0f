/*
 * A base for recharge price labels: it holds a money value, optional product info and two flags,
 * and logs every getter and setter call. Subclasses read money and productInfo to build the
 * recharge amount text.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.revenue.bean.ChargeCurrencyInfo

abstract class PayLabel(money: Double = 1.0) {
    var money: Double = money
        get() {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("getMoney"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("setMoney", value))
            field = value
        }
    var productInfo: ChargeCurrencyInfo? = null
        get() {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("getProductInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("setProductInfo", value))
            field = value
        }
    var otherMoney: Boolean = false
        get() {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("isOtherMoney"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("setOtherMoney", value))
            field = value
        }
    var otherMoneyShow: Boolean = false
        get() {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("isOtherMoneyShow"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("setOtherMoneyShow", value))
            field = value
        }

    /**
     * Labels for a user-entered amount start with money -1.0. The flag assignment goes through the
     * setter and is logged, while the declared initializers are not.
     */
    constructor(isOtherMoney: Boolean) : this(-1.0) {
        this.otherMoney = isOtherMoney
    }

    abstract fun getRechargeAmountText(): String

    fun getMoneyText(): String {
        LogInjectManager.info("Inject_PayLabel", arrayOf<Any?>("moneyText"))
        // With otherMoneyShow the full double is shown; otherwise it is truncated, so 12.5 gives
        // ￥12.5 or ￥12.
        return if (otherMoneyShow) "\uFFE5${money}" else "\uFFE5${money.toInt()}"
    }

    override fun toString(): String {
        // This calls the subclass's getRechargeAmountText, so printing a label also triggers that
        // subclass's logging.
        return "PayLabel(money=$money,isOtherMoneyShow=$otherMoneyShow, getRechargeAmountText()=${getRechargeAmountText()})"
    }
}
