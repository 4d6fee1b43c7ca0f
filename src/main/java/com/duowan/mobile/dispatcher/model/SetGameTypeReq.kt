/*
 * Request body naming a channel by sid and ssid with the game type and theme to set.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class SetGameTypeReq(
    @SerializedName("sid") val sid: Long,
    @SerializedName("ssid") val ssid: Long,
    @SerializedName("game_type") val gameType: Int,
    @SerializedName("theme_id") val themeId: Int
)
