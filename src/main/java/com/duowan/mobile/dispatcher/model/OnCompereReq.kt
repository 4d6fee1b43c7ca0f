/*
 * Gson request body keyed by sid and ssid; onlineType and duration default to 0 and 10000000, and
 * systemInfo has a default, when Kotlin callers omit them.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnCompereReq(

    @SerializedName("sid")
    val sid: Long,
    @SerializedName("ssid")
    val ssid: Long,
    @SerializedName("onlineType")
    val onlineType: Int = 0,
    @SerializedName("systemInfo")
    val systemInfo: String = "",
    @SerializedName("duration")
    val duration: Long = 10000000

)
