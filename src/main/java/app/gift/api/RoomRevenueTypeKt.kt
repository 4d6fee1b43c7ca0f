/*
 * Maps room types to revenue values: love and IM rooms keep their own revenue type, and all others
 * fall back to VOICE_ROOM.
 */
package app.gift.api

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType

fun RoomType.toRevenueType(): RoomRevenueType = when(this) {
    RoomType.ROOM_LOVE -> RoomRevenueType.LOVE
    RoomType.IM -> RoomRevenueType.IM
    else -> RoomRevenueType.VOICE_ROOM
}

// 所有房间类型都使用同一个计费类型
fun RoomType.getRevenueCode(): Int = when(this) {
    else -> {
        68
    }
}
