/*
 * Gson builds this record from JSON holding a uid, team and charm delta; any absent key leaves its
 * property null.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaUserCharmInfo (
    @SerializedName("uid")
    val uid: Long? = null,

    @SerializedName("team")
    val team: Int? = null,

    @SerializedName("charm_delta")
    val charmDelta: Long? = null
)
