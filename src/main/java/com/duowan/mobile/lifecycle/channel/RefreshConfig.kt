/*
 * Holds refresh filter settings. The mode defaults to GREEDY and both type sets default to shared
 * empty sets, which matches treats as no restriction. The default accessors return those same
 * sets.
 */
package com.duowan.mobile.lifecycle.channel

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomType

class RefreshConfig(
    val mode: RefreshMode = RefreshMode.GREEDY,
    val roomTypes: Set<RoomType> = EMPTY_ROOM_TYPES,
    val gameTypes: Set<GameType> = EMPTY_GAME_TYPES,
) {
    companion object {
        private val EMPTY_ROOM_TYPES: Set<RoomType> = emptySet()
        private val EMPTY_GAME_TYPES: Set<GameType> = emptySet()

        val defaultRoomTypes: Set<RoomType>
            get() = EMPTY_ROOM_TYPES

        val defaultGameTypes: Set<GameType>
            get() = EMPTY_GAME_TYPES
    }
}
