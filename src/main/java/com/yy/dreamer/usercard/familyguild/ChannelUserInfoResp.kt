/*
 * Gson model of the user-info response, holding a result code that defaults to -1, an optional
 * message and optional family data.
 */
package com.yy.dreamer.usercard.familyguild

import com.google.gson.annotations.SerializedName

data class ChannelUserInfoResp(
    @SerializedName("result")
    val result: Int = -1,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("data")
    val data: QueryMcnBelongingData? = null,
)
