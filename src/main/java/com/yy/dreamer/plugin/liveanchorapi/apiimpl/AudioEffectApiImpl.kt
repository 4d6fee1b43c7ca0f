/*
 * Forwards each audio-effect call to the AudioFilterManager singleton and keeps no state of its
 * own. Setters pass their argument through unchanged and getters return the manager's property as
 * is. The AIVAD flag, preview, equalizer, limiter, reverb, sound effect and voice changer all live
 * in that manager, so the order and result of calls are decided there.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi
import com.yy.dreamer.plugin.liveanchorapi.manager.AudioFilterManager
import tv.athena.live.thunderapi.AudioFilterParams

@DartsRegister(dependent = AudioEffectApi::class)
class AudioEffectApiImpl : AudioEffectApi {
    override fun enableAIVAD(enable: Boolean) {
        AudioFilterManager.getInstance().enableAIVAD(enable)
    }

    override fun enableAudioPreview(flag: Boolean) {
        AudioFilterManager.getInstance().enableAudioPreview(flag)
    }

    override fun getCurrentSoundEffect(): Int {
        return AudioFilterManager.getInstance().soundEffect
    }

    override fun getCurrentVoiceChanger(): Int {
        return AudioFilterManager.getInstance().voiceChanger
    }

    /**
     * Switching the equalizer on and giving it gains through setEqGains are separate calls; this
     * one forwards only the flag.
     */
    override fun setEnableEqualizer(enable: Boolean) {
        AudioFilterManager.getInstance().setEqualizer(enable)
    }

    override fun setEnableLimiter(enable: Boolean) {
        AudioFilterManager.getInstance().setLimiter(enable)
    }

    override fun setEnableReverb(enable: Boolean) {
        AudioFilterManager.getInstance().setReverb(enable)
    }

    override fun setEqGains(params: IntArray) {
        AudioFilterManager.getInstance().setEqGains(params)
    }

    /**
     * A null limiter param is passed through to the manager unchanged; what null means is decided
     * there.
     */
    override fun setLimiterParam(limiterParam: AudioFilterParams.LimiterParam?) {
        AudioFilterManager.getInstance().setLimiterParam(limiterParam)
    }

    /**
     * The interface calls this reverbExParameter, but it is forwarded to the manager's
     * setReverbParam.
     */
    override fun setReverbExParameter(reverbExParameter: AudioFilterParams.ReverbParam?) {
        AudioFilterManager.getInstance().setReverbParam(reverbExParameter)
    }

    override fun setSoundEffect(mode: Int) {
        AudioFilterManager.getInstance().setSoundEffect(mode)
    }

    override fun setVoiceChanger(mode: Int) {
        AudioFilterManager.getInstance().setVoiceChanger(mode)
    }
}
