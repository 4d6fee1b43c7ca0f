/*
 * Describes one punishment option's configuration as parsed from JSON. Each property maps to a
 * snake_case key through SerializedName, and every field is nullable with a null default, so any
 * absent key stays null.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class MidaTiaPunishmentCfg(
    @SerializedName("idx")
    val idx: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("effect_type")
    val effectType: Int? = null,
    @SerializedName("ar_url")
    val arUrl: String? = null,
    @SerializedName("effect_url")
    val effectUrl: String? = null,
    @SerializedName("cd_time")
    val cdTime: Int? = null,
    @SerializedName("sound_type")
    val soundType: Int? = null,
    @SerializedName("img_url")
    val imgUrl: String? = null,
    @SerializedName("ar_effect")
    val arEffect: String? = null,
    @SerializedName("ar_effect_mob")
    val arEffectMob: String? = null

)
