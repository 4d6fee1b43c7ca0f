/*
 * Wraps a native audio-file player behind the Player interface and turns its callbacks into
 * listener notifications and EventBus volume events. playMusic stops any current track, creates
 * the underlying player through initAudioPlayer if needed, opens the file on an IO thread and
 * starts playback on the main thread. Pause, resume and stopPlay drive the same player and update
 * the shared state and currentMusicInfo fields. Each transition goes through
 * notifyPlayStateChange, which informs registered listeners and, when volume reporting is enabled,
 * posts a playing flag on channel 1 or 2 according to type. A natural end of playback arrives
 * through the end handler and is moved to the main thread before onPlayEnd clears the current
 * track.
 */
package app.musicplayer

import musicevent.MusicCaptureVolumeEvent as AudioVolumeEvent
import audiofile.AudioFileCallback
import app.meltavo.callback.MeltaVoController as MeltaVoCore
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.musicplayer.MusicPlayerState
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.sdkwrapper.valrelin.media.AudioTypeChecker as CoreRegistry
import com.yy.mobile.util.FileUtils
import com.yy.mobile.util.ListUtil
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper

/**
 * T is the track type accepted by playMusic; currentMusicInfo holds the last track passed in until
 * stopPlay or a natural end clears it.
 */
class MusicPlayer<T : BaseMusicInfo>(type: Int, mEnableVolume: Boolean) : Player<T>, AudioFileCallback {


    /**
     * Selects the event channel in notifyPlayStateChange and onAudioFileVolume: TYPE_FIRST posts
     * channel 1, TYPE_SECOND channel 2, and any other value posts no volume event. It is read on
     * each call, so changing it redirects later events.
     */
    var type: Int = type

        get() {
            LogInjectManager.info(
                "Inject_MusicPlayer", "getType"
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_MusicPlayer", "setType", value
            )
            field = value
        }

    /**
     * When false, neither the playing flag nor the measured volume is posted to EventBus; listener
     * notifications are unaffected.
     */
    var mEnableVolume: Boolean = mEnableVolume

        get() {
            LogInjectManager.info(
                "Inject_MusicPlayer", "getMEnableVolume"
            )
            return field
        }
        set(value) {
            LogInjectManager.info(
                "Inject_MusicPlayer", "setMEnableVolume", value
            )
            field = value
        }

    companion object {

        private const val TAG = "MusicPlayer"

        /**
         * 第1路播放器
         */
        const val TYPE_FIRST = 0

        /**
         * 第2路播放器
         */
        const val TYPE_SECOND = 1

        /**
         * 停止状态。播放结束，或首次创建
         */
        const val STATE_STOPPED = 0

        /**
         * 播放状态
         */
        const val STATE_PLAYING = 1

        /**
         * 暂停状态
         */
        const val STATE_PAUSED = 2

        /**
         * Builds the same player as the constructor, exposed as a static method for Java callers.
         */
        @JvmStatic
        fun <T : BaseMusicInfo> createPlayer(type: Int, enableVolume: Boolean): MusicPlayer<T> {
            LogInjectManager.info(
                "Inject_MusicPlayer\$Companion", "createPlayer", type, enableVolume
            )

            return MusicPlayer<T>(type, enableVolume)
        }
    }

    /**
     * Bound to the main looper so the player's end callback is handled on the main thread, the
     * same thread that receives playMusic's open result.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A set, so registering the same listener twice still gives one notification per change;
     * iteration order is unspecified.
     */
    private val listeners = HashSet<PlayerListener>()

    /**
     * Null until initAudioPlayer succeeds and again after destroy; the methods check it or call it
     * null-safely, so with no player they return false or 0, or do nothing.
     */
    private var audioPlayer: CoreRegistry? = null

    /**
     * 播放器状态
     */
    private var state = 0 // STATE_STOPPED

    /**
     * 当前播放的音频的信息
     */
    private var currentMusicInfo: T? = null

    /**
     * 音频播放状态改变的通知
     */
    private fun notifyPlayStateChange(
        state: MusicPlayerState, musicInfo: BaseMusicInfo?, msg: String?
    ) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "notifyPlayStateChange",
            state,
            musicInfo,
            msg
        )
        // Listeners are told only when musicInfo is non-null; a change with no current track still
        // reaches the volume event below.
        if (ListUtil.isEmpty(listeners).not()) {
            for (listener in listeners) {
                musicInfo?.let { listener.onMusicPlayStateChange(state, it, msg) }
            }
        }

        // Start maps to 1 and pause, stop, end and error map to 0; any other state returns here
        // without posting an event.
        val audioMixingPlaying = when (state) {
            MusicPlayerState.PLAY_START -> {
                1
            }

            MusicPlayerState.PLAY_PAUSE, MusicPlayerState.PLAY_STOP, MusicPlayerState.PLAY_END, MusicPlayerState.PLAY_ERROR -> {
                0
            }

            else -> {
                return
            }
        }
        if (mEnableVolume.not()) {
            return
        }
        when (type) {
            TYPE_FIRST -> {
                EventBus.getDefault()
                    .post(
                        AudioVolumeEvent(
                            LoginUtil.getUid(),
                            1,
                            audioMixingPlaying
                        )
                    )
            }

            TYPE_SECOND -> {
                EventBus.getDefault()
                    .post(
                        AudioVolumeEvent(
                            LoginUtil.getUid(),
                            2,
                            audioMixingPlaying
                        )
                    )
            }

            else -> {}
        }
    }

    /**
     * 播放结束处理（自然状态下的，非主动操作下的）
     */
    private fun onPlayEnd() {
        LogInjectManager.info(
            "Inject_MusicPlayer", "onPlayEnd"
        )
        Logger.info(TAG, "onPlayEnd")
        // Example: a track ends on its own, so state becomes STATE_STOPPED, currentMusicInfo is
        // cleared so a later stopPlay returns false, and listeners get PLAY_END with the finished
        // track captured just before.
        state = STATE_STOPPED
        val playInfo = currentMusicInfo  // 获取之前的信息
        currentMusicInfo = null

        notifyPlayStateChange(MusicPlayerState.PLAY_END, playInfo, "播放正常结束")
    }

    /**
     * 初始化音频播放器
     */
    fun initAudioPlayer() {
        LogInjectManager.info(
            "Inject_MusicPlayer", "initAudioPlayer"
        )
        // Repeated calls keep the existing player, and nothing is created while the audio module
        // is not loaded, leaving audioPlayer null so playMusic's open yields false and reports an
        // error.
        if (audioPlayer != null || ThunderInitStatusManager.getInstance().audioModuleLoaded().not()) {
            return
        }
        Logger.info(TAG, "initAudioPlayer")
        audioPlayer = CoreRegistry()
        audioPlayer?.setPlayerEndHandle{
            LogInjectManager.info(
                "Inject_MusicPlayer", "initAudioPlayer\$lambda-1", this@MusicPlayer
            )
            // The end callback is reposted to handler so onPlayEnd changes state and notifies
            // listeners on the main thread.
            handler.post {
                LogInjectManager.info(
                    "Inject_MusicPlayer", "initAudioPlayer\$lambda-1\$lambda-0", this@MusicPlayer
                )
                onPlayEnd()
            }
        }
        // Routes file state errors and volume samples from the player to onAudioFileStateChange
        // and onAudioFileVolume.
        audioPlayer?.setAudioPlayerEventCallback(this)
        audioPlayer?.enableVolumeIndication(true, 2000)
    }

    override fun destroy() {
        LogInjectManager.info(
            "Inject_MusicPlayer", "destroy"
        )
        Logger.info(TAG, "destroy hashCode=" + this.hashCode())
        // Stopping before clearing listeners lets them receive PLAY_STOP for a track still
        // current; afterwards the null player makes playback calls do nothing until playMusic or
        // initAudioPlayer creates a new one.
        stopPlay()
        audioPlayer = null
        listeners.clear()
    }

    override fun getCurrentPlayTimeMS(): Long {
        LogInjectManager.info(
            "Inject_MusicPlayer", "getCurrentPlayTimeMS"
        )
        // Returns 0 when no player exists, for example before the first playMusic or after
        // destroy.
        return audioPlayer?.getCurrentPlayTimeMS() ?: 0
    }

    override fun getPlayerState(): Int {
        LogInjectManager.info(
            "Inject_MusicPlayer", "getPlayerState"
        )
        Logger.info(TAG, "getPlayerState curState = $state, curMusicInfo = " + currentMusicInfo?.getBaseMusicInfo())
        return state
    }

    override fun getTotalPlayLengthMS(): Long {
        LogInjectManager.info(
            "Inject_MusicPlayer", "getTotalPlayLengthMS"
        )
        return audioPlayer?.getTotalPlayLengthMS() ?: 0
    }

    override fun onAudioFileStateChange(state: Int, errorCode: Int) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "onAudioFileStateChange",
            state,
            errorCode
        )
        // Only a callback with state 1 and a nonzero code is treated as an error; other callbacks
        // are ignored. Codes -4 through -1 get specific messages and any other code gets a generic
        // one.
        if (state == STATE_PLAYING && errorCode != STATE_STOPPED) {
            Logger.info(TAG, "onPlayError errorCode = $errorCode")
            val errorMsg = when {
                errorCode == -4 -> "音频文件不存在"
                errorCode == -3 -> "不支持的音频格式"
                errorCode == -2 || errorCode == -1 -> "音频解析失败"
                else -> "播放音频失败"
            }
            // The error is reported with the current track, but state is left unchanged.
            notifyPlayStateChange(MusicPlayerState.PLAY_ERROR, currentMusicInfo, errorMsg)
        }
    }

    override fun onAudioFileVolume(avgVol: Long, position: Long, duration: Long) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "onAudioFileVolume",
            avgVol,
            position,
            duration
        )
        // Zero or negative averages are dropped. The Long volume is narrowed with toInt before
        // posting, using the same channel mapping as notifyPlayStateChange.
        if (mEnableVolume && avgVol > 0) {
            when (type) {
                TYPE_FIRST -> {
                    EventBus.getDefault()
                        .post(
                            AudioVolumeEvent(
                                LoginUtil.getUid(),
                                1,
                                avgVol.toInt()
                            )
                        )
                }

                TYPE_SECOND -> {
                    EventBus.getDefault()
                        .post(
                            AudioVolumeEvent(
                                LoginUtil.getUid(),
                                2,
                                avgVol.toInt()
                            )
                        )
                }
            }
        }
    }

    /**
     * 暂停播放的音频
     */
    override fun pausePlayMusic(): Boolean {

        LogInjectManager.info(
            "Inject_MusicPlayer", "pausePlayMusic"
        )
        Logger.info(TAG, "pausePlayMusic curMusicInfo = " + currentMusicInfo?.getBaseMusicInfo())

        // Succeeds whenever a player exists, without checking that anything is playing, so a
        // stopped player still reports PLAY_PAUSE and moves to STATE_PAUSED.
        return if (audioPlayer != null) {
            audioPlayer?.pause()
            state = STATE_PAUSED
            notifyPlayStateChange(MusicPlayerState.PLAY_PAUSE, currentMusicInfo, "播放暂停")
            true
        } else {
            false
        }
    }

    /**
     * 开始播放音频
     */
    @SuppressLint("CheckResult")
    override fun playMusic(musicInfo: T) {
        LogInjectManager.info(
            "Inject_MusicPlayer", "playMusic", musicInfo
        )
        Logger.info(TAG, "start play music info = " + musicInfo.getBaseMusicInfo())

        // A playing or paused track is stopped first, which notifies PLAY_STOP and clears
        // currentMusicInfo before the new one is set.
        if (state != STATE_STOPPED) {
            // 先停止当前播放的音频
            val stop = stopPlay()
            Logger.info(TAG, "has playing music stop first, result = $stop")
        }

        // 播放器为 null，尝试进行创建
        initAudioPlayer()

        // Set before the file check so the error notice below carries the new track; on that path
        // state stays STATE_STOPPED while currentMusicInfo remains set.
        currentMusicInfo = musicInfo

        if (FileUtils.exists(musicInfo.localPath).not()) {
            Logger.warn(TAG, "playMusic local file not exit!!! path=" + musicInfo.localPath)
            notifyPlayStateChange(MusicPlayerState.PLAY_ERROR, currentMusicInfo, "本地音频文件不存在")
            return
        }

        // open runs on an IO thread and its result is handled on the main thread; a null player
        // gives canPlay false rather than an exception.
        Observable.create<Boolean> { emitter ->
            LogInjectManager.info(
                "Inject_MusicPlayer", "playMusic\$lambda-2", this@MusicPlayer, musicInfo, emitter
            )
            val canPlay = audioPlayer?.open(musicInfo.localPath) == true
            Logger.info(
                TAG, "playMusic, canPlay: " + canPlay + ", musicPath: " + musicInfo.localPath
            )
            emitter.onNext(canPlay)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({canPlay->
            LogInjectManager.info(
                "Inject_MusicPlayer", "playMusic\$lambda-3", this@MusicPlayer, musicInfo, canPlay
            )
            // Drops a stale result: if playMusic ran again or stopPlay cleared the track while
            // open was pending, currentMusicInfo no longer refers to this musicInfo.
            if (currentMusicInfo !== musicInfo) {
                return@subscribe
            }
            if (canPlay) {
                // State is set before notifying so a listener that calls getPlayerState sees
                // STATE_PLAYING.
                state = STATE_PLAYING
                audioPlayer?.setFeedBackToSelsaRel(2)
                audioPlayer?.play()
                audioPlayer?.enablePublish(musicInfo.enablePublish)
                notifyPlayStateChange(
                    MusicPlayerState.PLAY_START, currentMusicInfo, "播放开始"
                )
                // Only a MusicInfo with musicType 1 is reported, passing the negated id. Nothing
                // is sent if the MeltaVoCore API is unavailable.
                if (musicInfo is MusicInfo) {
                    if (musicInfo.musicType.toInt() == 1) {
                        val apiNullable =
                            DartsApi.getDartsNullable(MeltaVoCore::class.java)
                        apiNullable?.reportAgoraMusicPlay(-musicInfo.id)
                    }
                }

            } else {
                notifyPlayStateChange(MusicPlayerState.PLAY_ERROR, currentMusicInfo, "播放音频失败")
            }
        },{ error ->
            LogInjectManager.info(
                "Inject_MusicPlayer", "playMusic\$lambda-4", this@MusicPlayer, error
            )
            // Failures in the open task arrive here and are reported against whatever track is
            // current at that moment, which may differ from musicInfo.
            Logger.error(TAG, "playMusic onError", error)

            notifyPlayStateChange(MusicPlayerState.PLAY_ERROR, currentMusicInfo, "播放音频失败")
        } )
    }

    override fun registerPlayerListener(listener: PlayerListener) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "registerPlayerListener",
            listener
        )
        Logger.info(TAG, "registerPlayerListener listener = $listener")
        listeners.add(listener)
    }

    override fun removePlayerListener(listener: PlayerListener) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "removePlayerListener",
            listener
        )
        Logger.info(TAG, "removePlayerListener listener = $listener")
        listeners.remove(listener)
    }

    /**
     * 恢复播放的音频
     */
    override fun resumePlayMusic(): Boolean {
        LogInjectManager.info(
            "Inject_MusicPlayer", "resumePlayMusic"
        )
        Logger.info(TAG, "resumePlayMusic curMusicInfo = " + currentMusicInfo?.getBaseMusicInfo())

        // Like pausePlayMusic, this succeeds whenever a player exists and sets STATE_PLAYING;
        // listeners receive PLAY_START, the same state used when playback begins.
        return if (audioPlayer != null) {
            audioPlayer?.resume()
            state = STATE_PLAYING
            notifyPlayStateChange(MusicPlayerState.PLAY_START, currentMusicInfo, "播放恢复")
            true
        } else {
            false
        }
    }

    /**
     * 设置播放时传输出去的音量
     */
    override fun setPlayerVolume(volume: Long) {
        LogInjectManager.info(
            "Inject_MusicPlayer",
            "setPlayerVolume",
            volume
        )
        Logger.info(TAG, "setPlayerVolume volume=$volume")
        // Ignored when no player has been created yet; the value is not stored for a later player.
        audioPlayer?.setPlayerVolume(volume)
    }

    /**
     * 停止播放音频
     */
    override fun stopPlay(): Boolean {

        LogInjectManager.info(
            "Inject_MusicPlayer", "stopPlay"
        )
        Logger.info(TAG, "stopPlay curMusicInfo = " + currentMusicInfo?.getBaseMusicInfo())
        // Returns false when nothing is current or no player exists, so a second call in a row
        // notifies nobody.
        return if (currentMusicInfo != null && audioPlayer != null) {
            audioPlayer?.stop()
            state = STATE_STOPPED

            // Listeners are notified before currentMusicInfo is cleared so the stop notice still
            // carries the track.
            notifyPlayStateChange(MusicPlayerState.PLAY_STOP, currentMusicInfo, "手动停止播放")
            currentMusicInfo = null
            true
        } else {
            false
        }
    }


}
