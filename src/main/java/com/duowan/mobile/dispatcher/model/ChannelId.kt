/*
 * Pairs the sid and ssid values, which RoomService queries always send together, as one comparable
 * key.
 */
package com.duowan.mobile.dispatcher.model

data class ChannelId(
    val sid: Long,
    val ssid: Long,
)
