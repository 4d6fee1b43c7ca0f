package com.yy.dreamer.plugin.liveanchorapi

import tv.athena.live.thunderapi.AudioFilterParams

interface AudioEffectApi {

    /**
     * 开启关闭AIVAD
     * @param enable true=开启，false=关闭
     */
    fun enableAIVAD(enable: Boolean)

    /**
     * 开启关闭耳返
     *
     * @param flag true=开启，false=关闭
     */
    fun enableAudioPreview(flag: Boolean)

    /**
     * 设置是否开启equalizer功能
     * @param enable
     */
    fun setEnableEqualizer(enable: Boolean)
    /**
     * The limiter and reverb switches pair with setLimiterParam and setReverbExParameter below.
     */
    fun setEnableLimiter(enable: Boolean)
    fun setEnableReverb(enable: Boolean)
    /**
     * Equalizer gains as an IntArray. setEnableEqualizer turns the equalizer on or off.
     */
    fun setEqGains(params: IntArray)
    fun setLimiterParam(limiterParam: AudioFilterParams.LimiterParam?)
    fun setReverbExParameter(reverbExParameter: AudioFilterParams.ReverbParam?)

    /**
     * 获取当前的音效类型
     *
     * @return 音效类型
     */
    fun getCurrentSoundEffect(): Int

    /**
     * 设置音效模式
     *
     * @param mode 音效类型
     */
    fun setSoundEffect(mode: Int)

    /**
     * 获取当前的变声类型
     *
     * @return 变声类型
     */
    fun getCurrentVoiceChanger(): Int

    /**
     * 开启变声模式
     *
     * @param mode 变声类型
     */
    fun setVoiceChanger(mode: Int)
}
