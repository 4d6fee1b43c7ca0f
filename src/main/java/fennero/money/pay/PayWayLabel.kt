/*
 * Mutable display model for one payment option. All six of its values come from the constructor
 * and can be changed later. Each property logs every read, and logs every write together with the
 * new value, through LogInjectManager.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.money.PayType

/**
 * tagIconUrl is the only optional argument and defaults to an empty string. Every other value must
 * be passed.
 */
class PayWayLabel(payType: PayType, icon: Int, text: String, showBalance: Boolean, balance: Double,
                  tagIconUrl: String = ""
) {
    /** 支付方式 */
    var payType: PayType = payType
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getPayType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setPayType",value))
            field = value
        }
    /** 显示图片 */
    var icon: Int = icon
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getIcon"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setIcon",value))
            field = value
        }
    /** 显示文本 */
    var text: String = text
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getText"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setText",value))
            field = value
        }
    /** 显示余额 */
    var showBalance: Boolean = showBalance
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getShowBalance"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setShowBalance",value))
            field = value
        }
    /** 余额 */
    var balance: Double = balance
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getBalance"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setBalance",value))
            field = value
        }
    /** 标签图片 */
    var tagIconUrl: String = tagIconUrl
        get() {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("getTagIconUrl"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PayWayLabel",arrayOf("setTagIconUrl",value))
            field = value
        }
}
