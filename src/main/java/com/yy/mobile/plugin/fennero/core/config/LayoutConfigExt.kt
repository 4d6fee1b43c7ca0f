/*
 * Extension helpers that turn a LayoutConfig's raw game-type and room-type values into GameType,
 * RoomType and RoomDisplayType.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType

fun LayoutConfig.toGameType(): GameType {
    return GameType.fromValue(this.getGameType())
}

fun LayoutConfig.toDisplayType(): RoomDisplayType {
    // The display type is derived from the room type together with the whole config, with
    // needLoveType switched on.
    return GameCenterConverter.convertToDisplayType(
        this.getRoomType(), this, needLoveType = true
    )
}

fun LayoutConfig.toRoomType(): RoomType {
    return RoomType.fromValue(this.getRoomType())
}
