/*
 * Mutable holder that pairs an Int pay type with its display text. Each read of either property is
 * logged through LogInjectManager, and each write is logged with the new value.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Both values must be passed here, because neither property has a default.
 */
class PayAccountLabel(payType: Int, text: String) {
    /** 充值账户 */
    var payType: Int = payType
        get() {
            LogInjectManager.info("Inject_PayAccountLabel",arrayOf("getPayType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayAccountLabel",arrayOf("setPayType",value))
            field = value
        }

    /** 显示文本 */
    var text: String = text
        get() {
            LogInjectManager.info("Inject_PayAccountLabel",arrayOf("getText"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayAccountLabel",arrayOf("setText",value))
            field = value
        }
}
