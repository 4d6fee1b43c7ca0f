/*
 * Declares audio effect controls: two integer mode setters with matching read-only current values,
 * boolean switches for AI VAD, equalizer, reverb, limiter and preview, and setters for EQ gains
 * and reverb and limiter parameters.
 */
package app.peltetro

import tv.athena.live.thunderapi.AthThunderApi

interface AudioFilterApi {

    val currentSoundEffect: Int
    val currentVoiceChanger: Int

    fun setSoundEffect(mode: Int)
    fun setVoiceChanger(mode: Int)
    fun enableAIVAD(enable: Boolean)
    fun setEnableEqualizer(enable: Boolean)
    fun setEqGains(params: IntArray)
    fun setEnableReverb(enable: Boolean)
    fun setReverbExParameter(reverbExParameter: AthThunderApi.ReverbParam?)
    fun setEnableLimiter(enable: Boolean)
    fun setLimiterParam(limiterParam: AthThunderApi.LimiterParam?)
    fun enableAudioPreview(flag: Boolean)
}
