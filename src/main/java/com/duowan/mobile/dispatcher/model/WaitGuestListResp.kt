/*
 * Waiting-list reply in which Gson fills waitingList from "user_list", so the list is null when
 * that key is missing or null.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class WaitGuestListResp(
        @SerializedName("result") val result: ApiResult,
        @SerializedName("user_list") val waitingList: List<WaitGuestInfo>?
)
