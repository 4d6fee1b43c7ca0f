/*
 * Extension helpers that turn a LayoutConfig's raw integer fields into enums. toRoomDisplayType
 * passes needLoveType as true, so love rooms resolve to their game-specific display type.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType

fun LayoutConfig.toGameType(): GameType {
    return GameType.fromValue(gameType)
}

fun LayoutConfig.toRoomType(): RoomType {
    return RoomType.fromValue(roomType)
}

fun LayoutConfig.toRoomDisplayType(): RoomDisplayType {
    return GameCenterConverter.convertToDisplayType(roomType, this, true)
}
