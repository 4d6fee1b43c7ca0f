/*
 * Base for recharge labels that holds the amount paid, an optional product info and two flags,
 * from which subclasses build the recharge amount text. The public properties log through
 * LogInjectManager. The class's own logic reads the private backing values, so it adds no log
 * entries of its own. toString also runs the subclass's getRechargeAmountText.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.revenue.bean.ChargeCurrencyInfo

abstract class PayLabel() {
    // Backing values, read and written directly inside the class without logging
    private var otherMoneyShowValue = false
    private var productInfoValue: ChargeCurrencyInfo? = null
    private var moneyValue: Double = 1.0
    private var otherMoneyValue = false

    /** 付费金额 */
    var money: Double
        get() {
            LogInjectManager.info("Inject_PayLabel",arrayOf("getMoney"))
            return moneyValue
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel",arrayOf("setMoney",value))
            moneyValue = value
        }
    /** 是否显示其它金额 */
    var otherMoneyShow: Boolean
        get() {
            LogInjectManager.info("Inject_PayLabel",arrayOf("isOtherMoneyShow"))
            return otherMoneyShowValue
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel",arrayOf("setOtherMoneyShow",value))
            otherMoneyShowValue = value
        }

    var productInfo: ChargeCurrencyInfo?
        get() {
            LogInjectManager.info("Inject_PayLabel",arrayOf("getProductInfo"))
            return productInfoValue
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel",arrayOf("setProductInfo",value))
            productInfoValue = value
        }
    /** 自定义金额 */
    var otherMoney: Boolean
        get() {
            LogInjectManager.info("Inject_PayLabel",arrayOf("isOtherMoney"))
            return otherMoneyValue
        }
        set(value) {
            LogInjectManager.info("Inject_PayLabel",arrayOf("setOtherMoney",value))
            otherMoneyValue = value
        }

    /**
     * Defaults to 1.0. It writes the backing field directly, so construction does not log.
     */
    constructor(money: Double = 1.0) : this() {
        this.moneyValue = money
    }

    /**
     * @param isOtherMoney 是否自助充值
     */
    constructor(isOtherMoney: Boolean) : this(-1.0) {
        this.otherMoneyValue = isOtherMoney
    }

    /** 充值数额文本 */
    abstract fun getRechargeAmountText(): String

    /** 数额文本 */
    fun getMoneyText(): String {
        LogInjectManager.info("Inject_PayLabel",arrayOf("moneyText"))
        // With otherMoneyShow false, money 6.5 shows as ￥6 because toInt truncates. With it true,
        // the Double prints in full, as in ￥6.5 or ￥6.0.
        return if (otherMoneyShowValue) "￥$moneyValue" else "￥${moneyValue.toInt()}"
    }

    override fun toString(): String {
        // Calls getRechargeAmountText, so printing a label runs the subclass's logging and
        // formatting.
        return "PayLabel(money=$moneyValue,isOtherMoneyShow=${otherMoneyShowValue}, getRechargeAmountText()=${getRechargeAmountText()})"
    }
}
