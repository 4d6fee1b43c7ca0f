/*
 * Gson request body with sid and ssid, each sent under its own name.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OffGuestReq(

    @SerializedName("sid")
    val sid: Long,
    @SerializedName("ssid")
    val ssid: Long

)
