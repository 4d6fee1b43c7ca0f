/*
 * Runs a hold-to-record voice audition: while the button is held, the mic records to a new wav
 * file in the app cache with the chosen voice changer or sound effect applied, and on release the
 * clip plays back once. The touch handlers call startRecording and stopRecording, with isRecording
 * as the guard. MicApi reports progress to onAudioRecordState, which starts the one-second timer
 * on BEGIN and hands off to startPlayingAudio on END. The UI sees progress only through the state
 * and recordTime LiveData. Before recording, any live publish is stopped and the mic volume is
 * saved; resumePublishStateIfNeed restores both after playback ends, after a failure, or in
 * onCleared.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import audio.AudioDeviceApi
import audioplayer.AudioFilePlayer
import audioplayer.AudioFilePlayer.PlayerEventCallback
import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.stream.model.AudioRecordConfig2
import app.stream.model.AudioRecordListener2
import app.lantaren.modeitem.ModeListItem
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppContextHolder
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi
import com.yy.dreamer.plugin.liveanchorapi.AudioMonitorApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class VoiceChangerAuditionViewModel(application: Application) : RxAndroidViewModel(application),
    EventCompat, AudioRecordListener2 {

    // 赋值: 当需要恢复成播放之前
    // 取值: 当恢复播放的时候判断
    private var needResumePublish = false

    /**
     * Elapsed whole seconds of the current recording. It is reset to 0 on BEGIN and bumped by the
     * timer, so it drives the text in recordTime.
     */
    private var recordSeconds = 0

    /**
     * Handle of the running interval, assigned in onSubscribe. cancelRecordTimer disposes it and
     * clears it, so at most one timer is tracked at a time.
     */
    private var recordTimer: Disposable? = null

    /**
     * Player for the clip just recorded. It is non-null only between creation in startPlayingAudio
     * and releaseAudioPlayer.
     */
    private var audioFilePlayer: AudioFilePlayer? = null

    private val mutableState = MutableLiveData<AuditionState>()
    /**
     * Read-only view of mutableState for observers. Every write goes through postValue, so
     * callbacks from recorder, player or timer may update it from any thread.
     */
    val state = mutableState as LiveData<AuditionState>

    private val mutableRecordTime = MutableLiveData<String>()
    /**
     * Text of the form mm:ss built by secondsToTimeString. It is set to "00:00" when recording
     * begins.
     */
    val recordTime = mutableRecordTime as LiveData<String>

    /**
     * compareAndSet on this flag makes repeated touch-start or touch-end events no-ops. A second
     * start while recording only logs, and a stop without a start does not call stopAudioRecord.
     */
    private val isRecording = AtomicBoolean(false)
    /**
     * Set as a side effect of getAudioFilePath when a recording starts, then read by
     * startPlayingAudio once END arrives. Recording and playback therefore share the same path.
     */
    private var audioFilePath = ""

    /**
     * True from the moment playback is launched until releaseAudioPlayer runs. While it is true,
     * both touch handlers return early, so a new recording cannot overlap the playback.
     */
    private val isPlaying = AtomicBoolean(false)

    // Read as an audition starts; resumePublishStateIfNeed writes it back once and clears it.
    private var savedMicVolume: Int? = null

    init {
        Logger.debug(logTag, "init $this")
        onEventBind()
    }

    /**
     * Teardown order matters: the record listener is detached before stopRecording asks MicApi to
     * stop. After that the player is released, and publish state and mic volume are put back last.
     */
    override fun onCleared() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onCleared"))
        super.onCleared()
        Logger.debug(logTag, "onCleared $this")
        onEventUnBind()
        DartsApi.getDartsNullable(MicApi::class.java)?.setAudioRecordListener(null)
        cancelRecordTimer()
        stopRecording()
        releaseAudioPlayer()
        resumePublishStateIfNeed()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onEventUnBind"))
    }

    /**
     * Puts the UI back to INIT without touching the recorder, the player or the saved publish
     * state.
     */
    fun resetState() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onViewCreated"))

        Logger.debug(logTag, "onCleared")

        mutableState.postValue(AuditionState.INIT)
    }

    /**
     * 按住开始录音按钮时调用
     */
    fun onRecordButtonTouchStart(view: View?) {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onRecordButtonTouchStart", view))
        Logger.debug(logTag, "onRecordButtonTouchStart")

        if (isPlaying.get()) {
            Logger.debug(logTag, "当前正在播放录音，忽略")
            return
        }
        startRecording()
    }

    /**
     * 松手结束录音按钮时调用
     */
    fun onRecordButtonTouchEnd(view: View?) {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onRecordButtonTouchEnd", view))
        Logger.debug(logTag, "onRecordButtonTouchEnd")

        if (isPlaying.get()) {
            Logger.debug(logTag, "当前正在播放录音，忽略")
            return
        }
        stopRecording()
    }

    /**
     * Order of steps: take the flag, stop any live publish, save the mic volume and force it to
     * 100, apply the effect, and only then register as listener and start recording. The effect
     * and volume are therefore in place before audio is captured.
     */
    private fun startRecording() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("startRecording"))
        Logger.debug(logTag, "startRecording")
        if (isRecording.compareAndSet(false, true)) {
            // 检测主播上下麦状态
            checkPublishStatus()

            // Stays null when MicApi is unavailable. In that case resumePublishStateIfNeed has no
            // volume to restore.
            savedMicVolume = DartsApi.getDartsNullable(MicApi::class.java)?.getVirtualMicVolume()
            // 试听时默认麦克风音量为100
            DartsApi.getDartsNullable(MicApi::class.java)?.setMicVolume(100)

            // 设置 音效、变声
            setVoiceChangeAndSoundEffect()

            DartsApi.getDartsNullable(MicApi::class.java)?.let {
                it.setAudioRecordListener(this)
                // Each call to getAudioFilePath makes a fresh UUID-named file, so one audition
                // never overwrites the clip of another.
                val audioRecordConfig2 = AudioRecordConfig2(getAudioFilePath())
                it.startAudioRecord(audioRecordConfig2)
            }
        } else {
            Logger.debug(logTag, "recording has start")
        }
    }

    /**
     * Only flips the flag and asks MicApi to stop. Playback is not started here; it waits for the
     * END state that MicApi reports in onAudioRecordState.
     */
    private fun stopRecording() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("stopRecording"))
        Logger.debug(logTag, "stopRecording")
        if (isRecording.compareAndSet(true, false)) {
            DartsApi.getDartsNullable(MicApi::class.java)?.stopAudioRecord()
        } else {
            Logger.debug(logTag, "recording is end")
        }
    }

    /**
     * Every state other than BEGIN and END counts as failure: the flag is cleared so the next
     * touch can start again, the UI returns to INIT, and publish state is restored. END leaves
     * isRecording alone because stopRecording has already cleared it.
     */
    override fun onAudioRecordState(state: AudioRecordState, duration: Int) {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("onAudioRecordState", state, duration))
        Logger.debug(logTag, "onAudioRecordState state=$state, duration = $duration")
        when (state) {
            AudioRecordState.BEGIN -> {
                Logger.debug(logTag, "录音开始")
                mutableState.postValue(AuditionState.RECORDING)
                mutableRecordTime.postValue("00:00")
                recordSeconds = 0
                startRecordTimer()
            }
            AudioRecordState.END -> {
                Logger.debug(logTag, "录音结束")
                cancelRecordTimer()
                startPlayingAudio()
            }
            else -> {
                Logger.debug(logTag, "录音失败")
                isRecording.set(false)
                mutableState.postValue(AuditionState.INIT)
                resumePublishStateIfNeed()
            }
        }
    }

    /**
     * The previous player is released first, so only one AudioFilePlayer exists at a time. Both
     * failure paths (missing file, no player from AudioMonitorApi) go to INIT and restore publish
     * state, so the anchor is not left off-mic.
     */
    private fun startPlayingAudio() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("startPlayingAudio"))
        Logger.debug(logTag, "startPlayingAudio")
        releaseAudioPlayer()
        if (File(audioFilePath).exists()) {
            Logger.debug(logTag, "startPlayingAudio path = $audioFilePath")
            audioFilePlayer = DartsApi.getDartsNullable(AudioMonitorApi::class.java)?.createAthAudioFilePlayer()
            if (audioFilePlayer == null) {
                mutableState.postValue(AuditionState.INIT)
                resumePublishStateIfNeed()
                return
            }
            // A non-zero errorCode is checked before the event value, so an error is handled as
            // failure whatever event comes with it. Events other than the two handled ones are
            // ignored.
            audioFilePlayer?.setPlayerEventCallback(object : PlayerEventCallback {
                override fun onAudioFileStateChange(event: Int, errorCode: Int) {
                    LogInjectManager.info("Inject_VoiceChangerAuditionViewModel\$startPlayingAudio\$1", arrayOf("onAudioFileStateChange", event, errorCode))
                    Logger.debug(logTag, "onAudioFileStateChange event=$event, errorCode=$errorCode")
                    when {
                        errorCode != 0 -> {
                            Logger.debug(logTag, "录音文件播放失败")
                            mutableState.postValue(AuditionState.INIT)
                            // Releasing here also clears isPlaying, which lets the record button
                            // work again.
                            releaseAudioPlayer()
                            resumePublishStateIfNeed()
                        }
                        // 开始播放
                        event == 2 -> {
                            Logger.debug(logTag, "录音文件开始播放")
                            mutableState.postValue(AuditionState.PLAYING)
                        }
                        // 播放完毕
                        event == 6 -> {
                            Logger.debug(logTag, "录音文件播放完毕")
                            mutableState.postValue(AuditionState.INIT)
                            releaseAudioPlayer()
                            resumePublishStateIfNeed()
                        }
                        else -> {
                        }
                    }
                }
            })
            audioFilePlayer?.open(audioFilePath)
            audioFilePlayer?.play()
            // The flag is set only after open and play have been called, not when the player
            // reports that it started.
            isPlaying.set(true)
        } else {
            Logger.debug(logTag, "录音文件不存在")
            mutableState.postValue(AuditionState.INIT)
            resumePublishStateIfNeed()
        }
    }

    /**
     * Stop, close and destroy run in that order on the current player; each is skipped when the
     * player is null. The method can therefore be called repeatedly, for example from onCleared
     * after playback has already finished.
     */
    private fun releaseAudioPlayer() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("releaseAudioPlayer"))
        Logger.debug(logTag, "releaseAudioPlayer")
        audioFilePlayer?.stop()
        audioFilePlayer?.close()
        audioFilePlayer?.destroyAudioFilePlayer()
        isPlaying.set(false)
        audioFilePlayer = null
    }

    /**
     * Any earlier timer is cancelled first. The interval fires first after one second, so the
     * display moves from "00:00" to "00:01" one second after BEGIN.
     */
    private fun startRecordTimer() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("startRecordTimer"))
        cancelRecordTimer()
        Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    LogInjectManager.info("Inject_VoiceChangerAuditionViewModel\$startRecordTimer\$1", arrayOf("onNext", aLong))
                    recordSeconds += 1
                    mutableRecordTime.postValue(secondsToTimeString(recordSeconds))
                }

                override fun onSubscribe(d: Disposable) {
                    LogInjectManager.info("Inject_VoiceChangerAuditionViewModel\$startRecordTimer\$1", arrayOf("onSubscribe", d))
                    recordTimer = d
                }

                override fun onError(e: Throwable) {
                    LogInjectManager.info("Inject_VoiceChangerAuditionViewModel\$startRecordTimer\$1", arrayOf("onError", e))
                }

                override fun onComplete() {
                    LogInjectManager.info("Inject_VoiceChangerAuditionViewModel\$startRecordTimer\$1", arrayOf("onComplete"))
                }
            })
    }

    /**
     * The publish step runs only when checkPublishStatus stopped a publish. isSyroVioRoom is
     * checked before isElvoDex, and the flag is cleared even if neither matches. The volume step
     * is separate: whatever savedMicVolume holds is written back, then cleared so a second call
     * does nothing.
     */
    private fun resumePublishStateIfNeed() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("resumePublishStateIfNeed"))
        if (needResumePublish) {
            Logger.debug(logTag, "resumePublishStateIfNeed called")
            val templateService = DartsApi.getDartsNullable(ITemplateManager::class.java)
            if (templateService?.isSyroVioRoom() == true) {
                Logger.debug(logTag, "resumePublishStateIfNeed 语聊模板")
                DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.openMicPublish(ChannelOpenMicType.PC_SKILL_ROOM)
            } else if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isElvoDex() == true) {
                Logger.debug(logTag, "resumePublishStateIfNeed 基础模板")
                DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.startPublishAudioToGroup(ChannelOpenMicType.PC_SKILL_ROOM)
            }
            needResumePublish = false
        }
        // 恢复麦克风音量
        savedMicVolume?.let { DartsApi.getDartsNullable(MicApi::class.java)?.setMicVolume(it) }
        savedMicVolume = null
    }

    /**
     * Only the publishing flag decides what happens; isAgPending is just logged. needResumePublish
     * is set only when LiveAnchorApi is present and both publishes were stopped through it.
     */
    private fun checkPublishStatus() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("checkPublishStatus"))
        // step1: 判断是否处于上麦中或者上/下麦中
        val isAgPublishing = DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.isVAPublishingWithG()
                ?: false
        val isAgPending = DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.isVAPendingWithG()
                ?: false
        Logger.debug(logTag, "isAGPublishing = $isAgPublishing, isAGPending = $isAgPending")
        // step2: 如果处于上麦中，先下麦
        if (isAgPublishing) {
            DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.let {
                it.stopAudioPublish(true)
                it.stopAudioGroupPublish(true)
                needResumePublish = true
            }
        }
    }

    /**
     * Disposes only a timer that is still live, and always nulls the handle, so calling this with
     * no timer is a no-op.
     */
    private fun cancelRecordTimer() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("cancelRecordTimer"))
        if (recordTimer?.isDisposed == false) {
            recordTimer?.dispose()
        }
        recordTimer = null
    }

    /**
     * Makes the voicechanger folder under the cache directory. The mkdirs result is only logged,
     * so a failure here is not acted on.
     */
    private fun createDirIfNeed() {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("createDirIfNeed"))
        val file = File(AppContextHolder.getInstance().context.cacheDir.absolutePath + File.separator + "voicechanger")
        if (!file.exists()) {
            Logger.debug(logTag, "createDirIfNeed success = ${file.mkdirs()}")
        }
    }

    private fun getAudioFilePath(): String {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("getAudioFilePath"))
        createDirIfNeed()
        val path = AppContextHolder.getInstance().context.cacheDir.absolutePath +
                File.separator + "voicechanger" + File.separator + getRandomName() + ".wav"
        Logger.debug(logTag, "getAudioFilePath = $path")
        audioFilePath = path
        return path
    }

    private fun getRandomName(): String {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("getRandomName"))
        return UUID.randomUUID().toString()
    }

    /**
     * Negative input is clamped to 0, and minutes are not wrapped at an hour. For example, 75
     * gives "01:15", -3 gives "00:00", and 3600 gives "60:00".
     */
    private fun secondsToTimeString(totalSeconds: Int): String {
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("secondsToTimeString", totalSeconds))
        val seconds = totalSeconds.coerceAtLeast(0)
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * A selected voice changer wins over a selected sound effect. When neither is selected, or the
     * chosen item's id is 0, AudioEffectApi is not called and the current settings stay as they
     * are. A VoiceChangerItem sets the voice changer from its modeId and passes 0 for the effect;
     * any other item does the reverse.
     */
    private fun setVoiceChangeAndSoundEffect(){
        LogInjectManager.info("Inject_VoiceChangerAuditionViewModel", arrayOf("setVoiceChangeAndSoundEffect"))
        val service = DartsApi.getDartsNullable(VoiceChangerService::class.java)
        val currentItem: ModeListItem? = when {
            service?.getCurrentSelectVoiceChanger() != null -> service.getCurrentSelectVoiceChanger()
            service?.getCurrentSelectSoundEffect() != null -> service.getCurrentSelectSoundEffect()
            else -> null
        }

        if (currentItem != null && currentItem.id != 0) {
            Logger.debug(logTag, "setVoiceChangeAndSoundEffect item = $currentItem")

            // 试听时音效与变声不同时使用
            DartsApi.getDartsNullable(AudioEffectApi::class.java)?.let {
                when (currentItem) {
                    is VoiceChangerItem -> {
                        it.setSoundEffect(0)
                        it.setVoiceChanger(currentItem.modeId)
                    }
                    else -> {
                        it.setSoundEffect(currentItem.modeId)
                        it.setVoiceChanger(0)
                    }
                }
            }
        }
    }

    companion object {
        private const val logTag = "VoiceChanger-AuditionViewModel"
    }
}
