/*
 * Wraps room detail info for both the query and the change broadcast; data starts as an empty
 * RoomDetailInfo, never null.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 房间详情查询结果及房间详情变更广播
 */
@Keep
class QueryRoomDetailResult : BaseEntity() {
    var data: RoomDetailInfo = RoomDetailInfo()

    override fun toString(): String = "QueryRoomDetailResult(result=$result, msg=$msg, data=$data)"
}
