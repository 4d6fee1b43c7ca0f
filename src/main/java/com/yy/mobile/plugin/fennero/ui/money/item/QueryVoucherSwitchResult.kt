package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

/**
 * @param code      响应结果
 * @param status    开关状态，默认0
 * @param message   返回信息
 */
@DontProguardClass
@Keep
class QueryVoucherSwitchResult : BaseEntity() {

    //响应结果
    var code = 0

    //开关状态
    var status = 0

    //返回信息
    var message: String? = null


    /**
     * A null message prints as 'null' in quotes. BaseEntity's text follows so both layers show in
     * one log line.
     */
    override fun toString(): String {
        return "QueryVoucherSwitchResult(code=$code, status=$status, message='$message') ${super.toString()}"
    }


}
