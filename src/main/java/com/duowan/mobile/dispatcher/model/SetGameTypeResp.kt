/*
 * Gson-mapped reply to a game-type change that holds only its "result" ApiResult.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class SetGameTypeResp(
        @SerializedName("result") val result: ApiResult
)
