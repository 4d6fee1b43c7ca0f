/*
 * Builds a RoomInfoResp from a RoomInfoUpdateCast by copying nine matching fields; every other
 * response field keeps its default.
 */
package com.duowan.mobile.dispatcher.model

fun RoomInfoUpdateCast.toRoomInfoResp(): RoomInfoResp? = RoomInfoResp(
    roomType = roomType,
    gameType = gameType,
    subGameType = subGameType,
    layoutConfig = layoutConfig,
    roomInfo = roomInfo,
    roomSubInfo = roomSubInfo,
    compereInfo = compereInfo,
    bigVideo = bigVideo,
    seq = seq
)
