/*
 * Wraps one RoomTypeInfo inside a BaseEntity. RoomTypeInfo carries a room's type, lock flag,
 * template, plugin type, game props, background and tag, and roomTagInfo picks which tag callers
 * should read.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class QueryRoomTypeInfo : BaseEntity() {
    /**
     * data is declared non-null and starts as a default RoomTypeInfo with type 0, lock false and
     * sub_game_type -1.
     */
    var data = RoomTypeInfo()

    override fun toString(): String {
        return "QueryRoomTypeInfo(data=$data)"
    }

    @Keep
    class RoomTypeInfo {
        var type = 0
        var lock = false
        var templateId = 0
        var pluginType = 0
        var gameProps: GameInfo? = null
        var background: String? = ""

        /**
         * Read through roomTagInfo, which may hand back the nested sub-room tag instead of this
         * one.
         */
        @Deprecated(message = "不要直接使用这个变量")
        var roomTag: ZWRoomTagInfo? = null
        // 小房间玩法类型
        var sub_game_type = -1L
        // 小房间玩法名称
        var sub_game_type_name = ""

        /**
         * Returns roomTag's subRoomTypeInfo when that is non-null, else roomTag itself, which is
         * null when no tag was set.
         */
        val roomTagInfo: ZWRoomTagInfo?
            get() {
                if (roomTag?.subRoomTypeInfo != null) {
                    return roomTag!!.subRoomTypeInfo
                }
                return roomTag
            }

        override fun toString(): String {
            return "RoomTypeInfo(type=$type, lock=$lock, templateId=$templateId, pluginType=$pluginType, gameProps=$gameProps, background=$background, roomTag=$roomTag, sub_game_type=$sub_game_type, sub_game_type_name='$sub_game_type_name')"
        }
    }
}
