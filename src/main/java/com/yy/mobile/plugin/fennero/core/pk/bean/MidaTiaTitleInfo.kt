/*
 * Gson fills this title record from JSON, mapping snake_case keys such as "cap_level" to camelCase
 * properties.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * All properties default to null, so missing keys stay null.
 */
@DontProguardClass
@Keep
data class MidaTiaTitleInfo (
    @SerializedName("cap_level")
    val capLevel: Long? = null,

    @SerializedName("cap_ar")
    val capAr: String? = null,

    @SerializedName("cap_rc")
    val capRc: String? = null,

    @SerializedName("mobile_rc")
    val mobileRc: String? = null,

    @SerializedName("pc_rc")
    val pcRc: String? = null
)
