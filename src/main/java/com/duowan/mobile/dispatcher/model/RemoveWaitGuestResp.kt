/*
 * Same shape as OnGuestResp: one nested "result" object read as ApiResult.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class RemoveWaitGuestResp(
    @SerializedName("result") val result: ApiResult
)
