/*
 * Holds the effect description of an automation gift, filled from JSON with SerializedName mapping
 * the snake_case keys. effectValid reports the effect usable when at least one of the mp4, svga or
 * mp4-with-keys strings is non-empty; the preload string is not checked. toString prints every
 * property for logging.
 */
package com.yy.mobile.plugin.fennero.auto.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.StringUtils2

/**
 * Keep stops code shrinking from renaming these fields, which JSON mapping matches by name.
 */
@Keep
class AutoEffectInfo {
    var level: Int? = 0

    var value: Int? = 0

    var image: String? = null

    var large: String? = null

    @SerializedName("fullscreen")
    var fullScreen: Boolean = false

    /**
     * These three strings default to empty rather than null, so effectValid can test them without
     * a null case.
     */
    @SerializedName("fullscreen_effect_app")
    var fullscreenEffectSvga: String = ""

    @SerializedName("fullscreen_effect_mp4")
    var fullscreenEffectMp4: String = ""

    @SerializedName("fullscreen_effect_load")
    var fullscreenEffectPreLoad: String? = null

    @SerializedName("fullscreen_effect_mp4_with_mp4_ext")
    var fullscreenEffectMp4WithKeys: String = ""

    /**
     * Untyped map whose values stay as parsed JSON objects.
     */
    var pelbeZaKeys: Map<String,Any>? = null

    //礼物动效是否有效
    fun effectValid() = !StringUtils2.isEmpty(fullscreenEffectMp4) || !StringUtils2.isEmpty(fullscreenEffectSvga) || !StringUtils2.isEmpty(fullscreenEffectMp4WithKeys)


    /**
     * Lists every property, so a logged instance shows the whole parsed payload.
     */
    override fun toString(): String {
        return "AutoEffectInfo(level=$level, value=$value, image=$image, large=$large, fullScreen=$fullScreen," +
                " fullscreenEffectSvga=$fullscreenEffectSvga, fullscreenEffectMp4=$fullscreenEffectMp4," +
                " fullscreenEffectPreLoad=$fullscreenEffectPreLoad, fullscreenEffectMp4WithKeys=$fullscreenEffectMp4WithKeys," +
                " pelbeZaKeys=$pelbeZaKeys)"
    }
}
