/*
 * Describes a room layout as a Gson-mapped data class with snake_case JSON keys. The Bundle helper
 * builds it either from that JSON or from a game type alone. It resolves a RoomLayout from
 * layoutId lazily, and it derives new configs by copying with another game type or by converting
 * to a base room.
 */
package com.duowan.mobile.dispatcher.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LayoutConfig(
    // 房间类型
    @SerializedName("room_type")
    val roomType: Int = 0,

    // GameType
    @SerializedName("game_type")
    val gameType: Int = 0,

    // 子业务类型
    @SerializedName("sub_game_type")
    val subGameType: Int = 0,

    // RoomOpType
    @SerializedName("room_op_type")
    val roomOpType: Int = 0,

    // 麦位数
    @SerializedName("seat_count")
    val seatCount: Int = 9,

    // 播报语种信息
    @SerializedName("translit_text_switch")
    val translitTextSwitch: Int = 0,

    // 同屏PK布局id
    @SerializedName("pk_mode")
    val pkMode: Int = 0,

    // 布局id
    @SerializedName("live_layout_id")
    val layoutId: Int = 0
) {

    /**
     * Computed once, on first access. The getter below calls fromId again on each access while
     * this cache holds null.
     */
    private val mLayout: RoomLayout? by lazy {
        RoomLayout.fromId(layoutId)
    }

    val layout: RoomLayout
        get() = mLayout ?: RoomLayout.fromId(layoutId)

    fun create(gameType: Int): LayoutConfig {
        return copy(gameType = gameType)
    }

    /**
     * Keeps the game, sub-game, op type, seat and translit fields. The room type becomes
     * ROOM_BASE, the old layoutId goes into pkMode, and layoutId falls back to its default 0.
     */
    fun transformToBaseRoom(): LayoutConfig {
        return LayoutConfig(
            roomType = RoomType.ROOM_BASE.value,
            gameType = gameType,
            subGameType = subGameType,
            roomOpType = roomOpType,
            seatCount = seatCount,
            translitTextSwitch = translitTextSwitch,
            pkMode = layoutId
        )
    }

    val isUGC: Boolean
        get() {
            // An op type of 2 marks a UGC room.
            return roomOpType == 2
        }

    /**
     * Compares the same eight constructor fields that the generated hashCode uses, so equal
     * configs hash alike. The lazy layout cache is left out of the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || LayoutConfig::class.java != other.javaClass) return false
        other as LayoutConfig
        return roomType == other.roomType &&
            gameType == other.gameType &&
            roomOpType == other.roomOpType &&
            subGameType == other.subGameType &&
            seatCount == other.seatCount &&
            translitTextSwitch == other.translitTextSwitch &&
            pkMode == other.pkMode &&
            layoutId == other.layoutId
    }

    companion object {
        /**
         * The pkMode value for same-screen PK layouts.
         */
        const val PK_MODE_SAME_SCREEN = 2
    }
}
