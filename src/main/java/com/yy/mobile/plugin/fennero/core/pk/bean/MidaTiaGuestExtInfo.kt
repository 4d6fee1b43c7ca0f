/*
 * Holds the optional ext_info block of a MidaTiaGuestInfo, which Gson fills by the SerializedName
 * keys; any key missing from the JSON leaves its field null.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaGuestExtInfo(
    // 灯道
    @SerializedName(value = "url")
    val url: String? = null,

    // svga 地址
    @SerializedName(value = "svga_url")
    val svgaUrl: String? = null,

    // 昵称颜色
    @SerializedName(value = "colors")
    val colors: List<String>? = null
)
