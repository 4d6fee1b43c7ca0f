/*
 * Response entity of a recharge order status query. data stays null unless the response fills it,
 * and RechargeInfo carries the result code and the order status.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

/**
 * 充值订单状态的查询结果
 */
@Keep
@DontProguardClass
class GetRechargeResult : BaseEntity() {

    //订单状态
    val data: RechargeInfo? = null

    @Keep
    @DontProguardClass
    class RechargeInfo {
        /** 0 表示查询成功 */
        val code: Int = 0

        /** 订单状态，"C" 表示已完成 */
        val orderStatus: String? = null

        override fun toString(): String = "RechargeInfo(code=$code, orderStatus=$orderStatus)"
    }

    override fun toString(): String {
        // Appends the base entity's own string after data.
        return "GetRechargeResult(data=$data) ${super.toString()}"
    }
}
