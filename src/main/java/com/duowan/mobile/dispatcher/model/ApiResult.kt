/*
 * Gson-mapped pair of an integer code and a message string.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class ApiResult(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String
)
