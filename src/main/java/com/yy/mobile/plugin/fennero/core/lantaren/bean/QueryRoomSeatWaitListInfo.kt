/*
 * Holds the wait list response. The list starts empty, so a response without a list reads as no
 * one waiting.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 排麦列表，按排麦先后排列
 */
@Keep
class QueryRoomSeatWaitListInfo : BaseEntity() {
    var data: List<RoomWaitUserInfo> = emptyList()

    override fun toString(): String = "QueryRoomSeatWaitListInfo(result=$result, msg=$msg, data=$data)"
}
