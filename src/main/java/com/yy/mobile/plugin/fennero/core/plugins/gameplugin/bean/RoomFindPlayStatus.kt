/*
 * Response carrying a single int status inside data.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 房间找玩伴的状态
 */
@Keep
class RoomFindPlayStatus : BaseEntity() {
    /**
     * Data starts with status 0, so data is non-null before any parsing.
     */
    var data: Data = Data()

    @Keep
    class Data {
        /** 找玩伴状态（与广播里的 findPlayerStatus 同义） */
        var status: Int = 0

        override fun toString(): String = "Data(status=$status)"
    }

    override fun toString(): String = "RoomFindPlayStatus(result=$result, msg=$msg, data=$data)"
}
