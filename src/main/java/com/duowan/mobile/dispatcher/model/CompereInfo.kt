/*
 * Gson-mapped compere entry, with each field read from its SerializedName key. Kotlin callers may
 * omit uid, which then defaults to 0. datingExt is declared non-null.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class CompereInfo(
    @SerializedName("uid")
    val uid: Long = 0,

    @SerializedName("nick")
    val nick: String?,

    @SerializedName("avatar")
    val avatar: String?,

    @SerializedName("sex")
    val sex: Int,

    @SerializedName("pos")
    val pos: Int,

    @SerializedName("dating_ext")
    val datingExt: DatingCompereExt,
)
