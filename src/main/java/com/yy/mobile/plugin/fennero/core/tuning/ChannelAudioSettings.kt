/*
 * Declares the channel audio controls a module exposes: channel and mic volume, ear monitoring,
 * voice activity detection, plain and AI denoise, and sound mixing, plus per-user volume and mute
 * keyed by uid. Each of these settings appears both as a property and as a setter method that also
 * takes a needSave flag.
 */
package com.yy.mobile.plugin.fennero.core.tuning

import base.BaseModule

interface ChannelAudioSettings : BaseModule {

    companion object {
        /**
         * Default volume, the same 100 the setChannelVolume doc gives as its default.
         */
        const val DEFAULT_VOLUME_VALUE = 100
    }

    /**
     * 通道音量
     */
    var channelVolume: Int

    var micVolume: Int
    var isEarMonitor: Boolean

    var isAudioVad: Boolean
    var isAiAudioDenoise: Boolean
    var isAudioDenoise: Boolean

    /**
     * 音乐混流
     */
    var isSoundMix: Boolean

    /**
     * 成员音量调整
     */
    fun setUserVolume(uid: Long, volume: Int)

    fun getUserVolume(uid: Long): Int

    /**
     * 是否禁止某人说话
     */
    fun isUserMute(uid: Long): Boolean

    fun muteUser(uid: Long, isMute: Boolean)

    /**
     * 设置频道音量
     *
     * @param volume 默认 100
     */
    fun setChannelVolume(volume: Int, needSave: Boolean)

    fun setMicVolume(volume: Int, needSave: Boolean)

    fun setEarMonitor(enable: Boolean, needSave: Boolean)

    fun setAudioVad(enable: Boolean, needSave: Boolean)

    fun setAudioDenoise(enable: Boolean, needSave: Boolean)

    fun setAiAudioDenoise(enable: Boolean, needSave: Boolean)

    fun setSoundMix(enable: Boolean, needSave: Boolean)
}
