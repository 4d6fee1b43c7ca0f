/*
 * Gson fills this weapon record from JSON: team, level, icon type, amount, level amount and
 * percent, and sid and ssid.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * Each property defaults to null, so callers must handle any key the JSON omits.
 */
@DontProguardClass
@Keep
data class MidaTiaWeaponInfo (
    @SerializedName("team")
    val team: Int? = null,

    @SerializedName("level")
    val level: Int? = null,

    @SerializedName("icon_type")
    val iconType: String? = null,

    @SerializedName("amount")
    val amount: Long? = null,

    @SerializedName("level_amount")
    val levelAmount: Long? = null,

    @SerializedName("level_percent")
    val levelPercent: Int? = null,

    @SerializedName("sid")
    val sid: Long? = null,

    @SerializedName("ssid")
    val ssid: Long? = null
)
