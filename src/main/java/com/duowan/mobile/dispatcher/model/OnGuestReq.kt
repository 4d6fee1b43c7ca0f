/*
 * Gson-serializable request whose JSON keys match its property names: sid, ssid, pos, onlineType
 * and systemInfo.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnGuestReq(
    @SerializedName("sid") val sid: Long,
    @SerializedName("ssid") val ssid: Long,
    @SerializedName("pos") val pos: Int,
    @SerializedName("onlineType")val onlineType: Int,
    @SerializedName("systemInfo") val systemInfo: String
)
