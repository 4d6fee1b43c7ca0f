/*
 * Exposes audio filter controls (AI VAD, preview, equalizer, limiter, reverb, sound effect and
 * voice changer). Each call is logged under the tag Inject_AudioFilterApiImpl with its method name
 * and arguments, then forwarded to the AudioFilterManager singleton. The class keeps no state, and
 * the manager is fetched again on every call. All settings therefore live in the manager, and the
 * getters return whatever it currently holds.
 */
package app.live.impl

import app.peltetro.AudioFilterApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.manager.AudioFilterManager
import tv.athena.live.thunderapi.AthThunderApi

/**
 * The DartsRegister annotation declares this class as the implementation for the AudioFilterApi
 * dependency.
 */
@DartsRegister(dependent = AudioFilterApi::class)
class AudioFilterApiImpl:AudioFilterApi {

    override fun enableAIVAD(enable: Boolean) {
        // Logging happens before delegation, so a call is recorded even when the manager call that
        // follows throws.
        LogInjectManager.info("Inject_AudioFilterApiImpl", "enableAIVAD", enable)
        AudioFilterManager.getInstance().enableAIVAD(enable)
    }

    override fun enableAudioPreview(flag: Boolean) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "enableAudioPreview", flag)
        AudioFilterManager.getInstance().enableAudioPreview(flag)
    }

    override fun getCurrentSoundEffect(): Int {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "getCurrentSoundEffect")
        return AudioFilterManager.getInstance().currentSoundEffect
    }

    override fun getCurrentVoiceChanger(): Int {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "getCurrentVoiceChanger")
        return AudioFilterManager.getInstance().currentVoiceChanger
    }

    override fun setEnableEqualizer(enable: Boolean) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setEnableEqualizer", enable)
        AudioFilterManager.getInstance().setEnableEqualizer(enable)
    }

    override fun setEnableLimiter(enable: Boolean) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setEnableLimiter", enable)
        AudioFilterManager.getInstance().setEnableLimiter(enable)
    }

    override fun setEnableReverb(enable: Boolean) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setEnableReverb", enable)
        AudioFilterManager.getInstance().setEnableReverb(enable)
    }

    /**
     * The gains array is logged and forwarded as given, with no length or value check here.
     */
    override fun setEqGains(params: IntArray) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setEqGains", params)
        AudioFilterManager.getInstance().setEqGains(params)
    }

    /**
     * A null limiter parameter is passed straight through, so any null handling belongs to the
     * manager.
     */
    override fun setLimiterParam(limiterParam: AthThunderApi.LimiterParam?) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setLimiterParam", limiterParam)
        AudioFilterManager.getInstance().setLimiterParam(limiterParam)
    }

    override fun setReverbExParameter(reverbExParameter: AthThunderApi.ReverbParam?) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setReverbExParameter", reverbExParameter)
        AudioFilterManager.getInstance().setReverbExParameter(reverbExParameter)
    }

    /**
     * The mode integer is forwarded unchecked, so its accepted range is whatever the manager
     * allows.
     */
    override fun setSoundEffect(mode: Int) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setSoundEffect", mode)
        AudioFilterManager.getInstance().setSoundEffect(mode)
    }

    override fun setVoiceChanger(mode: Int) {
        LogInjectManager.info("Inject_AudioFilterApiImpl", "setVoiceChanger", mode)
        AudioFilterManager.getInstance().setVoiceChanger(mode)
    }

}
