/*
 * Gson request body where every field must be given: sid, ssid, an integer pos and a systemInfo
 * string.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnGuestCheckReq(

    @SerializedName("sid")
    val sid: Long,
    @SerializedName("ssid")
    val ssid: Long,
    @SerializedName("pos")
    val pos: Int,
    @SerializedName("systemInfo")
    val systemInfo: String

)
