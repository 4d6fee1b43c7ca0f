/*
 * Gson-mapped reply that pairs an ApiResult with an integer pos.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class AgreeWaitGuestResp(

        @SerializedName("result")

        val result: ApiResult,



        @SerializedName("pos")

        val pos: Int

)
