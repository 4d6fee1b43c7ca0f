/*
 * Maps room types to revenue types, sending any unlisted type to the voice room, and returns the
 * fixed code 68 for every room type.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.duowan.mobile.dispatcher.model.RoomType

fun toRevenueType(roomType: RoomType): RoomRevenueType = when (roomType) {
    RoomType.ROOM_LOVE -> RoomRevenueType.LOVE
    RoomType.IM -> RoomRevenueType.IM
    else -> RoomRevenueType.VOICE_ROOM
}

fun getRoomTypeCode(roomType: RoomType): Int {
    // 所有房间类型使用同一编码
    return 68
}
