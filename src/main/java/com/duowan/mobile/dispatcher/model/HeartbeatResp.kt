/*
 * Gson-mapped reply of api/room/hb, holding its ApiResult and interval.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class HeartbeatResp(
    @SerializedName("result")
    val result: ApiResult,

    @SerializedName("interval")
    val interval: Int,
)
