package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.core.room.protocol.BaseEntity

/**
 * @Description: 申请支付返回
 * @param code  返回码
 * @param reason 提醒文本
 * @param orderId 订单号
 * @param amount 交易金额
 * @param url 支付地址
 * @param rtype 返回类型 默认为0
 * @param hint 提示信息
 */
@Keep
class RechargeBean : BaseEntity() {

    var code: Int = 0
    var reason: String? = null

    /**
     * Gson reads and writes this field under the JSON key "order_id", not "orderId".
     */
    @SerializedName("order_id")
    var orderId: String? = null
    /**
     * The amount is kept as text, so it is not parsed as a number here.
     */
    var amount: String? = null
    var url: String? = null
    var rtype: Int = 0
    var hint: String? = null


    /**
     * The label uses the JSON name order_id rather than the property name.
     */
    override fun toString(): String {
        return ("RechargeBean{"
                + "code=" + code
                + ", reason='" + reason + '\''
                + ", order_id='" + orderId + '\''
                + ", amount='" + amount + '\''
                + ", url='" + url + '\''
                + ", rtype=" + rtype
                + ", hint='" + hint + '\''
                + '}')
    }
}
