/*
 * Declares the audio tuning contract. Getters report channel volume, microphone volume, denoise,
 * AI denoise, ear monitor, media mix, VAD, and each user's volume and mute state, and setters
 * change them. Every global setting has two setters: one takes only the value, and one also takes
 * a needSave flag. DEFAULT_VOLUME_VALUE sets the default volume at 100.
 */
package com.yy.mobile.plugin.fennero.core.tuning

import ServiceLocator2.BaseGameApi

/**
 * 音效微调相关接口
 */
interface AudioTuning : BaseGameApi {
    /**
     * 通话音量
     */
    fun getChannelVolume(): Int

    /**
     * 麦克风音量
     */
    fun getMicVolume(): Int

    /**
     * 是否开启降噪
     */
    fun isAudioDenoise(): Boolean

    /**
     * 是否开启AI降噪
     */
    fun isAiAudioDenoise(): Boolean

    /**
     * 是否开启耳返
     */
    fun isEarMonitor(): Boolean

    /**
     * 是否开启媒体融合
     */
    fun isSoundMix(): Boolean

    /**
     * 获取用户音量
     */
    fun getUserVolume(uid: Long): Int

    /**
     * This single-argument form leaves needSave unstated; the overload below takes it explicitly.
     */
    fun setChannelVolume(volume: Int)

    /**
     * 设置通话音量
     */
    fun setChannelVolume(volume: Int, needSave: Boolean)

    fun setMicVolume(volume: Int)

    fun setMicVolume(volume: Int, needSave: Boolean)

    fun setAudioDenoise(enable: Boolean)

    fun setAudioDenoise(enable: Boolean, needSave: Boolean)

    fun setAiAudioDenoise(enable: Boolean)

    fun setAiAudioDenoise(enable: Boolean, needSave: Boolean)

    fun setEarMonitor(enable: Boolean)

    fun setEarMonitor(enable: Boolean, needSave: Boolean)

    fun setSoundMix(enable: Boolean)

    fun setSoundMix(enable: Boolean, needSave: Boolean)

    /**
     * 判断某用户是否被闭麦
     */
    fun isUserMute(uid: Long): Boolean

    /**
     * Mute state is kept per uid and can be read back through isUserMute.
     */
    fun muteUser(uid: Long, isMute: Boolean)

    /**
     * Unlike the global settings, per-user volume has no needSave overload.
     */
    fun setUserVolume(uid: Long, volume: Int)

    /**
     * 是否开启噪音检测（VAD）
     */
    fun isAudioVad(): Boolean

    /**
     * 设置MIC是否检测噪音（VAD）
     */
    fun setAudioVad(enable: Boolean)

    /**
     * 设置MIC是否检测噪音（VAD）
     */
    fun setAudioVad(enable: Boolean, needSave: Boolean)

    companion object {
        /**
         * 默认音量
         */
        const val DEFAULT_VOLUME_VALUE = 100
    }
}
