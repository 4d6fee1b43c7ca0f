/*
 * Account list entry from UserAccountResBean that adds a balance taken from the constructor.
 * Reading it logs the call, and writing it logs the call with the new value.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.revenue.bean.UserAccountResBean

class JinbeiAccountBean(balance: Double) : UserAccountResBean.AccountListBean() {
    var balance: Double = balance
        get() {
            LogInjectManager.info("Inject_JinbeiAccountBean",arrayOf("getBalance"))
            return field
        }
        set(balance) {
            LogInjectManager.info("Inject_JinbeiAccountBean",arrayOf("setBalance",balance))
            field = balance
        }
}
