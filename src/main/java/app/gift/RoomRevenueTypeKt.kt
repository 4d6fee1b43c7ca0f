/*
 * Maps a room type to its revenue category and currency code; MIMI, LOVE and IM get their own
 * categories, and every other type falls back to VOICE_ROOM.
 */
package app.gift

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType

fun getRevenueTypeByRoomType(zwRoomType: ZWRoomType): RoomRevenueType {
    return when (zwRoomType) {
        ZWRoomType.MIMI -> {
            RoomRevenueType.MIMI_BABY
        }
        ZWRoomType.LOVE -> {
            RoomRevenueType.LOVE
        }
        ZWRoomType.IM -> {
            RoomRevenueType.IM
        }
        else -> {
            RoomRevenueType.VOICE_ROOM
        }
    }
}

fun getCurrencyType(zwRoomType: ZWRoomType): Int {
    return when (zwRoomType) {
        // Only MIMI uses currency 1; LOVE, for example, returns 68.
        ZWRoomType.MIMI -> 1
        else -> 68
    }
}
