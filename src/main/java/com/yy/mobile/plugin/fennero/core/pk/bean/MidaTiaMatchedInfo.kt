/*
 * Holds one matched party's details as Gson reads them from snake_case JSON keys. Every field is
 * nullable with a null default, so an absent key leaves its value null.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaMatchedInfo(
    @SerializedName("sid")
    val sid: Long? = null,
    @SerializedName("ssid")
    val ssid: Long? = null,
    @SerializedName("uid")
    val uid: Long? = null,
    @SerializedName("asid")
    val asid: Long? = null,
    @SerializedName("winning")
    val winning: Int? = null,
    @SerializedName("offline_time")
    val offlineTime: Long? = null,
    @SerializedName("nick")
    val nick: String? = null,
    @SerializedName("nick_ext")
    val nickExt: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("avatar_ext")
    val avatarExt: String? = null
) {
}
