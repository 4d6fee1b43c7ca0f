/*
 * Maps integer room type codes to RoomType. fromValue turns 2 into ROOM_BASE and unknown codes
 * into ROOM_NONE, so 7 gives ROOM_NONE.
 */
package com.duowan.mobile.dispatcher.model

enum class RoomType(val value: Int) {
    ROOM_NONE(0),
    ROOM_LOVE(1),
    ROOM_VOICE(2),
    ROOM_BASE(3),
    IM(999);

    companion object {
        fun fromValue(value: Int): RoomType {
            return values().firstOrNull { it.value == value }?.let {
                // ROOM_VOICE is treated as ROOM_BASE
                if (it == ROOM_VOICE) ROOM_BASE else it
            } ?: ROOM_NONE
        }
    }
}
