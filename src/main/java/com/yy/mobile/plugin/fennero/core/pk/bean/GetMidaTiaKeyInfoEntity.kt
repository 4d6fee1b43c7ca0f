/*
 * Holds a Gson-parsed reply carrying key info and a service result; either may be null, so callers
 * check both.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class GetMidaTiaKeyInfoEntity(
    @SerializedName("key_info")
    val keyInfo: MidaTiaKeyInfo? = null,
    @SerializedName("result")
    val result: MidaTiaServiceResult? = null
)
