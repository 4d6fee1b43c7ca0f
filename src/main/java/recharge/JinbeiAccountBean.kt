/*
 * An account list entry with a balance whose reads and writes are logged; the constructor's value
 * is stored directly, so only later assignments log setBalance.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.revenue.bean.UserAccountResBean

class JinbeiAccountBean(balance: Double) : UserAccountResBean.AccountListBean() {
    var balance: Double = balance
        get() {
            LogInjectManager.info("Inject_JinbeiAccountBean", arrayOf<Any?>("getBalance"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_JinbeiAccountBean", arrayOf<Any?>("setBalance", value))
            field = value
        }
}
