/*
 * Holds the room background response: the result and message from BaseEntity plus the selectable
 * backgrounds.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 可选的房间背景列表（小游戏房背景）
 */
@Keep
class RoomBackgroundInfo : BaseEntity() {
    var data: List<Data> = emptyList()

    @Keep
    class Data {
        // Title and url are nullable even though they start as empty strings.
        var title: String? = ""
        var url: String? = ""

        override fun toString(): String = "Data(title=$title, url=$url)"
    }

    override fun toString(): String = "RoomBackgroundInfo(result=$result, msg=$msg, data=$data)"
}
