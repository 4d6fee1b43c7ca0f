/*
 * One entry in the waiting list of WaitGuestListResp as Gson decodes it: a Long uid with display
 * strings and an integer role.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class WaitGuestInfo(
        @SerializedName("uid") val uid: Long,
        @SerializedName("nick") val nick: String,
        @SerializedName("nickExt") val nickExt: String,
        @SerializedName("avatar") val avatar: String,
        @SerializedName("role") val role: Int
)
