/*
 * Holds the game room heartbeat reply: the result and message from BaseEntity and an optional data
 * block.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 游戏房心跳的回复：[Data.nextInterval] 是下次心跳的间隔（秒），0 表示用默认间隔
 */
@Keep
class RoomHeartBeatInfo : BaseEntity() {
    /**
     * Null when the reply carries no data block, so there is then no interval to read.
     */
    var data: Data? = null

    @Keep
    class Data {
        var nextInterval: Int = 0

        override fun toString(): String = "Data(nextInterval=$nextInterval)"
    }

    override fun toString(): String = "RoomHeartBeatInfo(result=$result, msg=$msg, data=$data)"
}
