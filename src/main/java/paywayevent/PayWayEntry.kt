package paywayevent

import com.yy.core.wallet.prineVel.bean.PreferredTemplate
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean.ModeInfoBean

/** The pay way the user chose for one room template. */
class PayWayEntry(val template: PreferredTemplate, val preferred: ModeInfoBean) {
    val type: PreferredTemplate get() = template
    val roomType: PreferredTemplate get() = template
    val data: ModeInfoBean get() = preferred
    val preference: ModeInfoBean get() = preferred
}
