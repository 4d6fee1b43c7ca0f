/*
 * Seat broadcast entity built on BaseEntity; unlike ReceivePowerRsp, its seat list may be null.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
data class ReceiveSeatBroadCast(
    val data:List<ReceiveInSeat>?):BaseEntity(){
    override fun toString(): String {
        return "ReceiveSeatBroadCast(data=$data)"
    }
}
