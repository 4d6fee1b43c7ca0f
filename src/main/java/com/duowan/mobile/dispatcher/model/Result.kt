/*
 * Gson maps the JSON keys "code" and "message" into a reply holding an integer code and message
 * text.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String
)
