package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

/**
 * @param code              响应结果
 * @param validCoupons      可用优惠券列表、默认值为空
 * @param invalidCoupons    不可用优惠券列表、默认值为空
 * @param message           返回消息说明
 */
@DontProguardClass
@Keep
class QueryValidVoucherListResult : BaseEntity() {

    //响应结果
    var code = 0

    //可用优惠券列表
    var validCoupons: List<CouponInfo>? = null

    //不可用优惠券列表
    var invalidCoupons: List<CouponInfo>? = null

    //返回消息说明
    var message: String? = null

    /**
     * Null lists print as "null", and a null message prints as 'null' inside quotes. BaseEntity's
     * own text is appended after the fields.
     */
    override fun toString(): String {
        return "QueryValidVoucherListResult(code=$code, validCoupons=$validCoupons, invalidCoupons=$invalidCoupons, message='$message') ${super.toString()}"
    }


}
