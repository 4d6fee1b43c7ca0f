/*
 * Carries one team guest's uid plus avatar and avatar_ext strings, each left null when the JSON
 * omits it.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class MidaTiaBattleTeamGuestInfo(
    @SerializedName("uid")
    val uid: Long? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("avatar_ext")
    val avatarExt: String? = null,
)
