/*
 * Gson request body holding the sid and ssid values under those JSON keys.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OffCompereReq(

    @SerializedName("sid")
    val sid: Long,
    @SerializedName("ssid")
    val ssid: Long

)
