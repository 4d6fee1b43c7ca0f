/*
 * Holds background styling values that Gson reads from snake_case JSON keys. Every field except
 * revision is nullable.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

/**
 * Colors and URLs stay as raw strings, and nothing here parses or checks them.
 */
data class BgInfo(

    //背景图

    @SerializedName("url") val url: String?,

    //背景取色

    @SerializedName("color") val color: String?,

    //版本号

    @SerializedName("revision") val revision: Long = 0,

    //主题ID

    @SerializedName("theme_id") val themeId: Long?,

    //渐变色

    @SerializedName("gradient_color") val gradientColor: String?,

    //段位色

    @SerializedName("rank_color") val rankColor: String?,

    //渠道页背景图

    @SerializedName("channel_bg_url") val channelBgUrl: String?,

    //游戏页背景图

    @SerializedName("game_bg_url") val gameBgUrl: String?,

    //送礼区域取色

    @SerializedName("gift_area_color") val giftAreaColor: String?

)
