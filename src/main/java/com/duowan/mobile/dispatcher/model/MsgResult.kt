/*
 * Gson-mapped integer result with a msg that may be null.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class MsgResult(
    @SerializedName("result") val result: Int,
    @SerializedName("msg") val msg: String?
)
