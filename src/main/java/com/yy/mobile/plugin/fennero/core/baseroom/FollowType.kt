package com.yy.mobile.plugin.fennero.core.baseroom

/**
 * What a follow broadcast (FollowObjectEntity.type) is about: 1 a room, 2 an anchor; any other
 * value is a kind the room does not show.
 */
enum class FollowType(val type: Int) {
    room(1),
    anchor(2),
    other(0);

    companion object {
        fun fromType(type: Int): FollowType = values().firstOrNull { it != other && it.type == type } ?: other
    }
}
