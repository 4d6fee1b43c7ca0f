/*
 * Gson maps a reply with an integer result and a msg that may be null.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class Result2(
    @SerializedName("result")
    val result: Int,
    @SerializedName("msg")
    val msg: String?
)
