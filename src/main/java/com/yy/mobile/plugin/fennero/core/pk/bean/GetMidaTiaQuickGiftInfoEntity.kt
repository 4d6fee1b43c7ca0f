/*
 * Holds the Gson-parsed quick gift info reply. Every parameter has a default, so Kotlin generates
 * a no-arg constructor and any key missing from the JSON keeps its default.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class GetMidaTiaQuickGiftInfoEntity(
    @SerializedName("result")
    val result: MidaTiaServiceResult? = null,
    @SerializedName("mode")
    val mode: Int = 0,
    @SerializedName("user_switch_on")
    val userSwitchOn: Boolean = true,
    @SerializedName("button_text")
    val buttonText: String = ""
)
