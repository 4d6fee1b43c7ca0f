/*
 * Gson-mapped compere dating extension; status and sign_ch default to 0, and lbs defaults to null.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class DatingCompereExt(
    @SerializedName("status")
    val status: Long = 0,

    @SerializedName("sign_ch")
    val signCh: Long = 0,

    @SerializedName("lbs")
    val lbs: LBSInfo? = null,
)
