/*
 * Implements MicApi as a pass-through to the MicManager singleton. Every method fetches
 * MicManager.getInstance(), forwards its arguments unchanged and returns the manager's result or
 * property value. No state lives here besides the log tag, so MicManager owns all mic,
 * loudspeaker, capture, recording and listener state. Call-order rules, such as starting a
 * recording before stopping it, are also MicManager's. Only setMicVolume writes a log line.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import app.stream.listener.AudioDataListener
import app.stream.listener.AudioMicListener
import app.stream.model.AudioRecordConfig2
import app.stream.model.AudioRecordListener2
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.dreamer.plugin.liveanchorapi.manager.MicManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.SampleRate
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = MicApi::class)
class MicApiImpl : MicApi {

    private val tag = "MicApiImpl"

    /**
     * The boolean result comes straight from MicManager, and the volume is not range-checked here.
     */
    override fun setMicVolume(volume: Int): Boolean {
        Logger.info(tag, "#音频态#设置麦克风音量：$volume")
        return MicManager.getInstance().setMicVolume(volume)
    }

    override fun setLoudSpeakerVolume(volume: Int): Boolean {
        return MicManager.getInstance().setLoudSpeakerVolume(volume)
    }

    override fun getCurrentSpeakerVolume(): Int {
        return MicManager.getInstance().loudspeakerVolume
    }

    override fun getVirtualMicVolume(): Int {
        return MicManager.getInstance().virtualMicVolume
    }

    override fun enableLoudspeaker(enable: Boolean) {
        MicManager.getInstance().enableLoudspeaker(enable)
    }

    /**
     * A null rate or callback is passed through as-is, and MicManager decides how to treat it.
     */
    override fun enableAudioCapturePcmData(
        enable: Boolean,
        rate: SampleRate?,
        callback: AudioDataListener?
    ) {
        MicManager.getInstance().enableAudioCapturePcmData(enable, rate, callback)
    }

    /**
     * enableAiDenoise maps to MicManager.enableDenoise, whereas enableDenoise further down maps to
     * enableDenoiseEffect. These are two distinct manager calls.
     */
    override fun enableAiDenoise(enable: Boolean) {
        MicManager.getInstance().enableDenoise(enable)
    }

    override fun enableCaptureVolumeDisplay(enable: Boolean) {
        MicManager.getInstance().enableCaptureVolumeDisplay(enable)
    }

    /**
     * The Int codes returned by starting and stopping a recording are MicManager's own, passed
     * back unchanged.
     */
    override fun startAudioRecord(config: AudioRecordConfig2?): Int {
        return MicManager.getInstance().startAudioRecord(config)
    }

    override fun stopAudioRecord(): Int {
        return MicManager.getInstance().stopAudioRecord()
    }

    override fun setAudioRecordListener(listener: AudioRecordListener2?) {
        MicManager.getInstance().setRecordListener(listener)
    }

    override fun enableDenoise(enable: Boolean) {
        MicManager.getInstance().enableDenoiseEffect(enable)
    }

    override fun enableAEC(enable: Boolean) {
        MicManager.getInstance().enableAEC(enable)
    }

    override fun enableAGC(enable: Boolean) {
        MicManager.getInstance().enableAGC(enable)
    }

    /**
     * Adding and removing both go to MicManager with the handler passed in, null included. Removal
     * therefore concerns whatever handler the caller supplies.
     */
    override fun registerMicEventHandler(handler: AudioMicListener?) {
        MicManager.getInstance().addMicListener(handler)
    }

    override fun unRegisterMicEventHandler(handler: AudioMicListener?) {
        MicManager.getInstance().removeMicListener(handler)
    }
    override fun enableMusicDetector(enable: Boolean) {
        MicManager.getInstance().enableMusicDetector(enable)
    }

    override fun isMicDenoise(): Boolean {
        return MicManager.getInstance().isMicDenoise
    }

    /**
     * Reads the single MicManager.isMicPublishing flag rather than combining isMicOpened with a
     * publishing check here.
     */
    override fun isMicOpenedAndStreamInPublishing(): Boolean {
        return MicManager.getInstance().isMicPublishing
    }

    override fun isLoudspeakerEnabled(): Boolean {
        return MicManager.getInstance().isLoudspeakerEnabled
    }

    override fun isAudioCaptureEnabled(): Boolean {
        return MicManager.getInstance().isAudioCaptureEnabled
    }

    override fun isMicOpened(): Boolean {
        return MicManager.getInstance().isMicOpened
    }

    override fun queryMicState() {
        return MicManager.getInstance().queryMicState()
    }

    override fun getAudioRoute(): Int {
        return MicManager.getInstance().audioRoute
    }

    /**
     * Writes the same MicManager property that isLastMicOpen reads back.
     */
    override fun setLastMicOpen(open: Boolean) {
        MicManager.getInstance().isLastMicOpen = open
    }

    override fun isLastMicOpen(): Boolean {
        return MicManager.getInstance().isLastMicOpen
    }
}
