/*
 * Gson-parsed broadcast carrying a uid, a new switch state and its update time; a missing
 * switch_on key reads as false.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaQuickBriviTixChangedBroadcast(
    @SerializedName("uid")
    val uid: Long = 0L,
    @SerializedName("switch_on")
    val switchOn: Boolean = false,
    @SerializedName("update_time")
    val updateTime: Long = 0L
)
