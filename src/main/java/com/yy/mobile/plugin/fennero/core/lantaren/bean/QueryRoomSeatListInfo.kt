/*
 * Holds the seat list response: the result and message from BaseEntity plus the seats, which are
 * null when absent.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 麦位列表
 */
@Keep
class QueryRoomSeatListInfo : BaseEntity() {
    var data: List<RoomSeatInfo>? = null

    override fun toString(): String = "QueryRoomSeatListInfo(result=$result, msg=$msg, data=$data)"
}
