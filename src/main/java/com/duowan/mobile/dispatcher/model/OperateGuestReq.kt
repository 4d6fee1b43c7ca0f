/*
 * Gson-serializable request carrying sid, ssid and uid, all as Long values.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OperateGuestReq(
    @SerializedName("sid") val sid: Long,
    @SerializedName("ssid") val ssid: Long,
    @SerializedName("uid") val uid: Long
)
