/*
 * Gson-mapped guest-kick reply: an ApiResult plus a pos value.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class KickGuestResp(
    @SerializedName("result")
    val result: ApiResult,
    @SerializedName("pos")
    val pos: Int
)
