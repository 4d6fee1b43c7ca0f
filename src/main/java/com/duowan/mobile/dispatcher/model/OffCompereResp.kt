/*
 * Response wrapper whose single result field Gson reads from the JSON key result.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class OffCompereResp(

    @SerializedName("result")
    val result: ApiResult

)
