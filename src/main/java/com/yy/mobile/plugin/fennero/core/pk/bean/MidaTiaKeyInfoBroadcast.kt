/*
 * Wraps an optional key_info JSON object for Gson; a missing key leaves keyInfo null.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaKeyInfoBroadcast(
    @SerializedName("key_info")
    val keyInfo: MidaTiaKeyInfo? = null
)
