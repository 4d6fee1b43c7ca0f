/*
 * Implements MicApi as a thin pass-through to the MicManager singleton, which getInstance fetches
 * on every call. Each method logs its name and arguments, then forwards the same arguments and
 * returns MicManager's result unchanged. The class holds only a log tag, so all mic state lives
 * behind MicManager: open flags, volumes, registered handlers and recording status. Nullable
 * parameters are forwarded without checks, which leaves null handling to MicManager. Pairs such as
 * startAudioRecord and stopAudioRecord, or registerMicEventHandler and unRegisterMicEventHandler,
 * get no ordering checks here.
 */
package app.live.impl

import app.peltetro.MicApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.manager.MicManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.SampleRate
import com.yy.mobile.util.log.Logger
import anchor.callback.AudioDataListener
import anchor.callback.AudioMicListener
import anchor.plugin.config.AudioRecordConfig2
import anchor.plugin.config.AudioRecordListener2

/**
 * MicApi is the interface that LiveWrapperApiImpl.getMicApi looks up through DartsApi.
 */
@DartsRegister(dependent = MicApi::class)
public class MicApiImpl : MicApi {
    
    /**
     * Only setMicVolume uses this tag, for its extra Logger line.
     */
    private val logTag = "MicApiImpl"

    override fun enableAEC(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableAEC", enable)    
        MicManager.getInstance().enableAEC(enable)
    }

    override fun enableAGC(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableAGC", enable)    
        MicManager.getInstance().enableAGC(enable)
    }

    override fun enableAiDenoise(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableAiDenoise", enable)    
        MicManager.getInstance().enableAiDenoise(enable)
    }

    /**
     * A null rate or callback is logged and then forwarded as is. This method adds no default
     * sample rate.
     */
    override fun enableAudioCapturePcmData(enable: Boolean, rate: SampleRate?, callback: AudioDataListener?) {
        LogInjectManager.info("Inject_MicApiImpl", "enableAudioCapturePcmData", enable, rate, callback)    
        MicManager.getInstance().enableAudioCapturePcmData(enable, rate, callback)
    }

    override fun enableCaptureVolumeDisplay(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableCaptureVolumeDisplay", enable)    
        MicManager.getInstance().enableCaptureVolumeDisplay(enable)
    }

    override fun enableDenoise(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableDenoise", enable)    
        MicManager.getInstance().enableDenoise(enable)
    }

    override fun enableLoudspeaker(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableLoudspeaker", enable)    
        MicManager.getInstance().enableLoudspeaker(enable)
    }

    override fun enableMusicDetector(enable: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "enableMusicDetector", enable)    
        MicManager.getInstance().enableMusicDetector(enable)
    }

    /**
     * The route is returned as the raw Int from MicManager, and its codes are defined there, not
     * here.
     */
    override fun getAudioRoute(): Int {
        LogInjectManager.info("Inject_MicApiImpl", "getAudioRoute")    
        return MicManager.getInstance().getAudioRoute()
    }

    override fun getCurrentSpeakerVolume(): Int {
        LogInjectManager.info("Inject_MicApiImpl", "getCurrentSpeakerVolume")    
        return MicManager.getInstance().getCurrentSpeakerVolume()
    }

    override fun getVirtualMicVolume(): Int {
        LogInjectManager.info("Inject_MicApiImpl", "getVirtualMicVolume")    
        return MicManager.getInstance().getVirtualMicVolume()
    }

    override fun isAudioCaptureEnabled(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isAudioCaptureEnabled")    
        return MicManager.getInstance().isAudioCaptureEnabled()
    }

    /**
     * This is the getter counterpart to setLastMicOpen. Both simply delegate, so the value kept
     * between them is held by MicManager.
     */
    override fun isLastMicOpen(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isLastMicOpen")    
        return MicManager.getInstance().isLastMicOpen()
    }

    override fun isLoudspeakerEnabled(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isLoudspeakerEnabled")    
        return MicManager.getInstance().isLoudspeakerEnabled()
    }

    override fun isMicDenoise(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isMicDenoise")    
        return MicManager.getInstance().isMicDenoise()
    }

    override fun isMicOpened(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isMicOpened")    
        return MicManager.getInstance().isMicOpened()
    }

    override fun isMicOpenedAndStreamInPublishing(): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "isMicOpenedAndStreamInPublishing")    
        return MicManager.getInstance().isMicOpenedAndStreamInPublishing()
    }

    override fun queryMicState() {
        LogInjectManager.info("Inject_MicApiImpl", "queryMicState")    
        MicManager.getInstance().queryMicState()
    }

    /**
     * The handler, even a null one, is passed through unchanged. Balancing these calls with
     * unRegisterMicEventHandler is up to the caller.
     */
    override fun registerMicEventHandler(handler: AudioMicListener?) {
        LogInjectManager.info("Inject_MicApiImpl", "registerMicEventHandler", handler)    
        MicManager.getInstance().registerMicEventHandler(handler)
    }

    override fun setAudioRecordListener(listener: AudioRecordListener2?) {
        LogInjectManager.info("Inject_MicApiImpl", "setAudioRecordListener", listener)    
        MicManager.getInstance().setAudioRecordListener(listener)
    }

    override fun setLastMicOpen(open: Boolean) {
        LogInjectManager.info("Inject_MicApiImpl", "setLastMicOpen", open)    
        MicManager.getInstance().setLastMicOpen(open)
    }

    /**
     * Any Int is forwarded without a range check. The Boolean result comes straight from
     * MicManager.
     */
    override fun setLoudSpeakerVolume(volume: Int): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "setLoudSpeakerVolume", volume)    
        return MicManager.getInstance().setLoudSpeakerVolume(volume)
    }

    /**
     * Besides the inject log, this method writes a second line with the volume under logTag,
     * making it the only method here with two log lines.
     */
    override fun setMicVolume(volume: Int): Boolean {
        LogInjectManager.info("Inject_MicApiImpl", "setMicVolume", volume)    
        Logger.info(logTag, "#音频态#设置麦克风音量：$volume")
        return MicManager.getInstance().setMicVolume(volume)
    }

    /**
     * The Int status code from MicManager is returned unchanged, and a null config is forwarded as
     * is.
     */
    override fun startAudioRecord(config: AudioRecordConfig2?): Int {
        LogInjectManager.info("Inject_MicApiImpl", "startAudioRecord", config)    
        return MicManager.getInstance().startAudioRecord(config)
    }

    /**
     * Stopping is forwarded even if no recording was started here, because this class keeps no
     * record of that state.
     */
    override fun stopAudioRecord(): Int {
        LogInjectManager.info("Inject_MicApiImpl", "stopAudioRecord")    
        return MicManager.getInstance().stopAudioRecord()
    }

    /**
     * The handler is forwarded as given, so it should be the same reference that was passed to
     * registerMicEventHandler.
     */
    override fun unRegisterMicEventHandler(handler: AudioMicListener?) {
        LogInjectManager.info("Inject_MicApiImpl", "unRegisterMicEventHandler", handler)    
        MicManager.getInstance().unRegisterMicEventHandler(handler)
    }

}
