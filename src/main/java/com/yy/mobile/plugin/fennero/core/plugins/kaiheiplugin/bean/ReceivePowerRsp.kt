/*
 * Response entity built on BaseEntity whose non-null data lists ReceivePower user ids.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class ReceivePowerRsp(
    var data:List<ReceivePower>
):BaseEntity(){
    override fun toString(): String {
        return "ReceivePowerRsp(data=$data)"
    }
}
