/*
 * Declares microphone and audio-capture control: volumes, recording, processing switches such as
 * denoise, AEC, AGC and music detection, PCM capture callbacks, loudspeaker routing and mic state.
 * Mic event handlers are registered and unregistered in pairs, while the recording listener is set
 * through its own setter.
 */
package com.yy.dreamer.plugin.liveanchorapi

import app.stream.listener.AudioDataListener
import app.stream.listener.AudioMicListener
import app.stream.model.AudioRecordConfig2
import app.stream.model.AudioRecordListener2
import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.SampleRate

interface MicApi {

    fun enableDenoise(enable: Boolean)

    fun setMicVolume(volume: Int): Boolean

    fun startAudioRecord(config: AudioRecordConfig2?): Int

    fun stopAudioRecord(): Int

    fun getCurrentSpeakerVolume(): Int

    fun getVirtualMicVolume(): Int

    fun enableMusicDetector(enable: Boolean)

    fun enableAEC(enable: Boolean)

    fun enableAGC(enable: Boolean)

    fun enableAiDenoise(enable: Boolean)

    fun enableCaptureVolumeDisplay(enable: Boolean)

    fun isMicDenoise(): Boolean

    fun setAudioRecordListener(listener: AudioRecordListener2?)

    fun registerMicEventHandler(handler: AudioMicListener?)

    fun unRegisterMicEventHandler(handler: AudioMicListener?)

    fun enableAudioCapturePcmData(
        enable: Boolean,
        rate: SampleRate?,
        callback: AudioDataListener?,
    )

    fun isAudioCaptureEnabled(): Boolean

    fun enableLoudspeaker(enable: Boolean)

    fun isLoudspeakerEnabled(): Boolean

    fun getAudioRoute(): Int

    fun isMicOpened(): Boolean

    fun isMicOpenedAndStreamInPublishing(): Boolean

    /**
     * Stores a remembered mic-open flag that isLastMicOpen reads back. It is kept apart from the
     * current state that isMicOpened reports.
     */
    fun setLastMicOpen(open: Boolean)

    fun isLastMicOpen(): Boolean

    fun setLoudSpeakerVolume(volume: Int): Boolean

    fun queryMicState()
}
