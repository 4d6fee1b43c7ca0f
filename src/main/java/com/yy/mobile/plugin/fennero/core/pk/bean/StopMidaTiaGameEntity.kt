/*
 * Wraps a reply whose only field is the service result under the "result" key, null when absent.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class StopMidaTiaGameEntity(
    @SerializedName("result")
    val result: MidaTiaServiceResult? = null
)
