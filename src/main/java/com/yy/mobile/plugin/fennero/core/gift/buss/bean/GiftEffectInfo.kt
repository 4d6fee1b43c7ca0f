/*
 * Holds a gift's full-screen effect links, filled from JSON through Gson's SerializedName keys,
 * and offers checks used before playing an effect: whether shield settings allow the gift and
 * whether any playable link is set.
 */
package com.yy.mobile.plugin.fennero.core.gift.buss.bean

import shield.ShieldConfigService

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2

@DontProguardClass
@Keep
class GiftEffectInfo {

    /**
     * svga 的资源下载链接
     *
     */
    @SerializedName(value = "fullscreen_effect")
    var fullScreenEffectSvga: String = ""

    /**
     * mp4 的资源下载链接
     *
     */
    @SerializedName(value = "fullscreen_effect_mp4")
    var fullScreenEffectMp4: String = ""

    /**
     * mp4的资源下载链接
     *
     */
    @SerializedName(value = "fullscreen_effect_mp4_with_mp4_ext")
    var fullScreenEffectMp4WithKey: String = ""

    /**
     * 动效key的映射表
     */
    var fullScreenEffectMp4Keys: Map<String, Any> = mapOf()

    /**
     * 预加载全屏效果的下载链接
     */
    @SerializedName(value = "fullscreen_effect_load")
    var fullScreenEffectPreLoad: String = ""

    /**
     * 是否是全屏礼物
     */
    @SerializedName(value = "fullscreen")
    var fullScreen: Boolean = false

    fun canShowGift(): Boolean {
        // A missing ShieldConfigService gives null, and "!= true" turns that into true, so the
        // gift is hidden only when isShieldSlight() returns true.
        return DartsApi.getDartsNullable(ShieldConfigService::class.java)?.isShieldSlight() != true
    }

    fun effectValid(): Boolean {
        // True if any of the SVGA, MP4 or keyed MP4 links is non-empty; a gift with only the
        // preload link set returns false.
        return !StringUtils2.isEmpty(fullScreenEffectMp4)
                || !StringUtils2.isEmpty(fullScreenEffectSvga)
                || !StringUtils2.isEmpty(fullScreenEffectMp4WithKey)
    }

    override fun toString(): String {
        // The key map fullScreenEffectMp4Keys is left out of this text.
        return "GiftEffectInfo(fullScreenEffectSvga='$fullScreenEffectSvga', fullScreenEffectMp4='$fullScreenEffectMp4', fullScreenEffectMp4WithKey='$fullScreenEffectMp4WithKey', fullScreenEffectPreLoad='$fullScreenEffectPreLoad', fullScreen='$fullScreen')"
    }
}
