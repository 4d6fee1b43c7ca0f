/*
 * Gson-parsed broadcast of a new quick gift mode and button text, with a Long version that stays
 * zero when the key is absent.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaQuickGiftModeChangedBroadcast(
    @SerializedName("mode")
    val mode: Int = 0,
    @SerializedName("button_text")
    val buttonText: String = "",
    @SerializedName("version")
    val version: Long = 0L
)
