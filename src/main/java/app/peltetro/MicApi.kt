/*
 * Declares microphone and speaker control: state and volume properties, volume setters that report
 * success, mic event handler registration, processing toggles (denoise, AGC, AEC, music detection)
 * and audio recording or PCM capture. Recording is driven by a config and a listener set
 * separately.
 */
package app.peltetro

import anchor.callback.AudioDataListener
import anchor.callback.AudioMicListener
import anchor.plugin.config.AudioRecordConfig2
import anchor.plugin.config.AudioRecordListener2

import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.SampleRate

interface MicApi {

    /**
     * The only mutable property, so implementers must supply a setter as well as a getter.
     */
    var isLastMicOpen: Boolean

    val isLoudspeakerEnabled: Boolean

    val isMicDenoise: Boolean

    val isAudioCaptureEnabled: Boolean

    fun isMicOpened(): Boolean

    fun isMicOpenedAndStreamInPublishing(): Boolean

    val currentSpeakerVolume: Int
    val virtualMicVolume: Int

    val audioRoute: Int

    /**
     * Both volume setters return a Boolean result instead of throwing.
     */
    fun setMicVolume(volume: Int): Boolean

    fun setLoudSpeakerVolume(volume: Int): Boolean

    fun queryMicState()

    fun registerMicEventHandler(handler: AudioMicListener?)

    fun unRegisterMicEventHandler(handler: AudioMicListener?)

    fun enableAiDenoise(enable: Boolean)

    fun enableDenoise(enable: Boolean)

    /**
     * Recording start and stop return an Int status, and the start config may be null.
     */
    fun startAudioRecord(config: AudioRecordConfig2?): Int

    fun stopAudioRecord(): Int

    /**
     * Accepts null. Register the listener alongside startAudioRecord so recording events have a
     * receiver.
     */
    fun setAudioRecordListener(listener: AudioRecordListener2?)

    fun enableMusicDetector(enable: Boolean)

    fun enableLoudspeaker(enable: Boolean)
    fun enableAGC(enable: Boolean)
    fun enableAEC(enable: Boolean)
    /**
     * The sample rate and callback are nullable, so a call with enable set to false can pass null
     * for both.
     */
    fun enableAudioCapturePcmData(
        enable: Boolean,
        rate: SampleRate?,
        callback: AudioDataListener?,
    )

    fun enableCaptureVolumeDisplay(enable: Boolean)
}
