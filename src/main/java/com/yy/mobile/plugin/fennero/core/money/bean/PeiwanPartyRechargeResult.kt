/*
 * Models a recharge response: a result code and message wrapping an optional RechargeResult with
 * order, buyer, channel, price and score fields.
 */
package com.yy.mobile.plugin.fennero.core.money.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class PeiwanPartyRechargeResult {

    /**
     * 结果码
     */
    var result: Int = 0

    /**
     * 错误信息
     */
    var msg: String? = ""

    /**
     * 订单详情
     */
    var data: RechargeResult? = null


    /**
     * Every field has a default, so a no-argument constructor exists on the JVM; Serializable lets
     * the details travel through Java serialization.
     */
    @Keep
    data class RechargeResult(
        /**
         * 订单id
         */
        var orderId: Long = 0,

        /**
         * 购买用户uid
         */
        var userUid: Long = 0,

        /**
         * 频道号
         */
        var channelId: Long = 0,

        /**
         * 价格
         */
        var money: Long = 0,

        /**
         * 积分数
         */
        var score: Int = 0,

        /**
         * 购买用户昵称
         */
        var nick: String? = "",
        /**
         * 所属厅asid
         */
        var asid: Long = 0
    ) : Serializable

    /**
     * data prints through RechargeResult's generated data-class toString, and a null data prints
     * as null.
     */
    override fun toString(): String {
        return "(result=$result, msg=$msg, data=$data)"
    }
}
