/*
 * Holds the tag tree as a list of category nodes; data starts empty rather than null, and toString
 * prints result, msg and data.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 房间分类树：每个分类（roomTag）和它下面的标签（children）
 */
@Keep
class QueryRoomTagTreeInfoResult : BaseEntity() {
    var data: List<ZWRoomTagTreeInfo> = emptyList()

    override fun toString(): String {
        return "QueryRoomTagTreeInfoResult(result=$result, msg=$msg, data=$data)"
    }
}
