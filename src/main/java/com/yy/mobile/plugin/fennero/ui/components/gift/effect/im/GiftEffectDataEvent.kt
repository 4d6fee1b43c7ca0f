/*
 * Holds the media sources for one gift effect: a full-screen flag, MP4, SVGA and keyed-MP4 URLs,
 * and the keyed-MP4 key list, plus a props id and name. Every accessor logs its own name through
 * LogInjectManager before it returns or assigns. Only the props id and name can change after
 * construction.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.im

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult

class GiftEffectDataEvent(
    private val fullScreen: Boolean,
    private val mp4Url: String,
    private val svgaUrl: String,
    private val keyMp4Url: String,
    private val keyMp4Keys: List<GiftConfigResult>?,
    private var propsId: Int,
    private var propsName: String
) {
    fun getFullScreen(): Boolean {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getFullScreen")
        return fullScreen
    }

    /**
     * May return null when the event carries no key list, so callers must check before iterating.
     */
    fun getKeyMp4Keys(): List<GiftConfigResult>? {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getKeyMp4Keys")
        return keyMp4Keys
    }

    fun getKeyMp4Url(): String {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getKeyMp4Url")
        return keyMp4Url
    }

    fun getMp4Url(): String {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getMp4Url")
        return mp4Url
    }

    fun getSvgaUrl(): String {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getSvgaUrl")
        return svgaUrl
    }

    fun getPropsId(): Int {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getPropsId")
        return propsId
    }

    /**
     * Unlike the getters, both setters also log the value being assigned.
     */
    fun setPropsId(v: Int) {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "setPropsId", v)
        propsId = v
    }

    fun getPropsName(): String {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "getPropsName")
        return propsName
    }

    fun setPropsName(v: String) {
        LogInjectManager.info("Inject_ImGiftEffectDataEvent", "setPropsName", v)
        propsName = v
    }

    /**
     * Prints only the key list's size, which shows as null when the list is absent, rather than
     * its contents.
     */
    override fun toString(): String {
        return "GiftEffectDataEvent(" +
                "fullScreen=$fullScreen, " +
                "mp4Url='$mp4Url', " +
                "svgaUrl='$svgaUrl', " +
                "keyMp4Url=$keyMp4Url, " +
                "keyMp4KeysSize=${keyMp4Keys?.size}, " +
                "propsId=$propsId, " +
                "propsName='$propsName'" +
                ")"
    }
}
