/*
 * Response whose one field, result, Gson fills from the matching JSON key.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OnCompereResp(

    @SerializedName("result")
    val result: ApiResult

)
