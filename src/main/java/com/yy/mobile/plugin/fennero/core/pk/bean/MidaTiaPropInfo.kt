/*
 * Describes a prop as Gson reads it from JSON: id, name, price and icon, each null when its key is
 * absent.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaPropInfo(
    @SerializedName("prop_id")
    val propId: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("icon")
    val icon: String? = null,
)
