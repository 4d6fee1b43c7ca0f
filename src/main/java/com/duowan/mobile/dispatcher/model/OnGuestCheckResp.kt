/*
 * Response carrying a single ApiResult read by Gson from the result key.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnGuestCheckResp(

    @SerializedName("result")
    val result: ApiResult

)
