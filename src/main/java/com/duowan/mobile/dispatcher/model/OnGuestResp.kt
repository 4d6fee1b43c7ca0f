/*
 * Response wrapper whose JSON "result" object is parsed into an ApiResult.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnGuestResp(
    @SerializedName("result") val result: ApiResult
)
