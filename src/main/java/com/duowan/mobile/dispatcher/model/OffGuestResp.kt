/*
 * Response holding one ApiResult, parsed by Gson from the result key.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OffGuestResp(

    @SerializedName("result")
    val result: ApiResult

)
