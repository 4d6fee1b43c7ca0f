/*
 * Carries a room's favorite flag, false until it is set.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 房间收藏状态
 */
@Keep
class QueryRoomCollectStatusInfo : BaseEntity() {
    /** 当前用户是否已收藏该房间 */
    var favorite: Boolean = false

    /**
     * Leaves msg out of this text, unlike the other results here.
     */
    override fun toString(): String {
        return "QueryRoomCollectStatusInfo(result=$result, favorite=$favorite)"
    }
}
