/*
 * Plays local audio files through a lazily created AudioTypeChecker. It reports each transition to
 * registered PlayerListeners and, when volumeEnabled is set, to the EventBus as capture-volume
 * events. playMusic checks the file on the calling thread, opens it on the RxJava io scheduler and
 * starts playback on the main thread, while the end of playback is posted to the main looper. All
 * these paths share state, currentMusic and audioPlayer, and currentMusic also tells a late open
 * result whether it still belongs to the active request. destroy stops playback and drops the
 * player and listeners, and a later playMusic builds a new player.
 */
package meltavo.player

import meltavo.report.MusicReportApi

import musicevent.MusicCaptureVolumeEvent as AudioEvent

import audiofile.AudioFileCallback as Destroyable

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.biz.core.AudioFileValidator
import com.yy.common.meltavo.musicplayer.MusicPlayerState
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.sdkwrapper.valrelin.media.AudioTypeChecker
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.FileUtils2
import com.yy.mobile.util.log.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * playType picks the kind code in every EventBus event: 1 for TYPE_MUSIC, 2 for TYPE_EFFECT, and
 * any other value posts nothing. volumeEnabled gates all of those posts without affecting listener
 * callbacks.
 */
class MusicPlayerImpl<T : BaseMusicInfo>(
    var playType: Int, // 0: 音乐 1: 音效
    var volumeEnabled: Boolean) : MusicPlayer<T>, Destroyable{


    companion object {
        private const val TAG = "MusicPlayer"
        const val TYPE_MUSIC = 0
        const val TYPE_EFFECT = 1

        /**
         * These are the Int values returned by getPlayerState, kept separate from the
         * MusicPlayerState values sent to listeners.
         */
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 1
        const val STATE_PAUSED = 2

        @JvmStatic
        fun <T : BaseMusicInfo> create(
            type: Int,
            enableVolume: Boolean
        ): MusicPlayerImpl<T> {
            return MusicPlayerImpl(type, enableVolume)
        }
    }

    /**
     * Stays null until initAudioPlayer succeeds. While it is null, pause, resume and stop return
     * false and the time queries return 0.
     */
    private var audioPlayer: AudioTypeChecker? = null
    private var state: Int = STATE_IDLE
    /**
     * Holds the track of the latest playMusic call. onFileOpened compares it by identity to drop
     * results of superseded opens, and stop or a normal end clears it.
     */
    private var currentMusic: T? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    // 播放状态回调
    private val listeners = HashSet<PlayerListener>()

    /**
     * Runs from the player's end handler. Posting to the main looper puts the end transition on
     * the main thread alongside the other state changes.
     */
    private fun postPlayEnd() {
        // 播放完成
        mainHandler.post {
            notifyPlayEnd()
        }
    }

    private fun notifyPlayEnd() {
        onPlayEnd()
    }

    /**
     * Listeners are called only when musicInfo is non-null, but the EventBus event is posted
     * either way. PLAY_START sends a third argument of 1, while pause, stop, end and error send 0;
     * for example, a TYPE_EFFECT player pausing posts (uid, 2, 0). Other states post nothing.
     */
    private fun notifyStateChange(
        state: MusicPlayerState,
        musicInfo: BaseMusicInfo?,
        msg: String?
    ) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (listener in listeners) {
                musicInfo?.let {
                    listener.onMusicPlayStateChange(state, it, msg)
                }
            }
        }
        when(state) {
            MusicPlayerState.PLAY_START -> {
                if (volumeEnabled) {
                    when (playType) {
                        TYPE_MUSIC -> {
                            EventBus.getDefault().post(
                                AudioEvent(
                                    LoginManager.getUid(), 1,
                                    1
                                )
                            )
                        }
                        TYPE_EFFECT -> {
                            EventBus.getDefault().post(
                                AudioEvent(
                                    LoginManager.getUid(), 2,
                                    1
                                )
                            )
                        }
                    }
                }
            }
            MusicPlayerState.PLAY_PAUSE, MusicPlayerState.PLAY_STOP,
            MusicPlayerState.PLAY_END, MusicPlayerState.PLAY_ERROR -> {
                if (volumeEnabled) {
                    when (playType) {
                        TYPE_MUSIC -> {
                            EventBus.getDefault().post(
                                AudioEvent(
                                    LoginManager.getUid(), 1,
                                    0
                                )
                            )
                        }
                        TYPE_EFFECT -> {
                            EventBus.getDefault().post(
                                AudioEvent(
                                    LoginManager.getUid(), 2,
                                    0
                                )
                            )
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun onPlayEnd() {
        Logger.info(MusicPlayerImpl.TAG, "onPlayEnd")
        // The track is cleared before notifying so listeners see an idle player, while info keeps
        // the finished track for the callback. A stopPlay right after this returns false.
        state = STATE_IDLE
        val info = currentMusic
        currentMusic = null
        notifyStateChange(
            MusicPlayerState.PLAY_END,
            info,
            "播放正常结束"
        )
    }

    /**
     * Runs on the io scheduler and emits whether the player opened the file. With no player yet,
     * open is skipped and false is emitted, which onFileOpened turns into PLAY_ERROR.
     */
    private fun openAudioFile(musicInfo: T, emitter: ObservableEmitter<Boolean>) {
        var canPlay: Boolean

        // 校验目标文件魔法头，不匹配时直接报错，不再打开文件
        if (!AudioFileValidator.isSupportedFormat(musicInfo.localPath)) {
            Logger.warn(TAG, "playMusic magic header invalid, file=" + musicInfo.localPath)
            // This runs on the io scheduler, so the error is posted to the main thread for listeners.
            // Completing without onNext means onFileOpened is never called.
            val info = currentMusic
            mainHandler.post {
                notifyStateChange(MusicPlayerState.PLAY_ERROR, info, "不支持的音频格式")
            }
            emitter.onComplete()
            return
        }

        canPlay = audioPlayer?.open(musicInfo.localPath) ?: false
        Logger.info(
            TAG,
            "playMusic, canPlay: " + canPlay + ", musicPath: " + musicInfo.localPath
        )
        emitter.onNext(canPlay)
        emitter.onComplete()
    }

    private fun onFileOpened(musicInfo: T, b: Boolean) {
        // Drops stale results. If playMusic runs for A and then B before A's open finishes, A's
        // result arrives with currentMusic === B and is ignored. After stopPlay, currentMusic is
        // null, so any pending result is ignored too.
        if (currentMusic !== musicInfo) {
            return
        }
        if (b) {
            // 可以播放音频
            state = STATE_PLAYING
            audioPlayer?.setFeedBackToSelsaRel(2)
            audioPlayer?.play()
            audioPlayer?.enablePublish(musicInfo.enablePublish)
            // Listeners and the EventBus get PLAY_START only after play has started and publishing
            // is set from the track's enablePublish flag.
            notifyStateChange(
                MusicPlayerState.PLAY_START,
                currentMusic,
                "播放开始"
            )

            //上报声网音乐库歌曲播放
            if (musicInfo is MusicInfo && musicInfo.musicType == 1) {
                // Only MusicInfo tracks with musicType 1 are reported, and the id is negated
                // first, so id 42 is sent as -42. The report service is looked up on each play and
                // skipped if DartsApi returns null.
                var musicReport =
                    DartsApi.getDartsNullable(MusicReportApi::class.java)
                musicReport?.reportAgoraMusicPlay(-musicInfo.id)
            }

        } else {
            // A false open result reports an error but leaves state IDLE and currentMusic still
            // set to this track.
            notifyStateChange(MusicPlayerState.PLAY_ERROR, currentMusic, "播放音频失败")
        }
    }

    /**
     * Reached only if opening throws on the io thread; observeOn delivers it on the main thread.
     */
    private fun onPlayError(e: Throwable) {
        // 播放失败
        Logger.error(
            TAG, "playMusic onError", e
        )
        notifyStateChange(MusicPlayerState.PLAY_ERROR, currentMusic, "播放音频失败")
    }

    private fun initAudioPlayer() {
        // Creates the player once, and only after Thunder is initialized. Otherwise audioPlayer
        // stays null and the next playMusic retries.
        if (audioPlayer == null && ThunderInitStatusManager.Companion.getInstance().isInitialized()) {
            Logger.info(TAG, "initAudioPlayer")
            audioPlayer = AudioTypeChecker()
            audioPlayer?.setPlayerEndHandle {
                postPlayEnd()
            }
            // Registers this object to receive onAudioFileStateChange and onAudioFileVolume.
            audioPlayer?.setAudioPlayerEventCallback(this)
            audioPlayer?.enableVolumeIndication(true, 2000)
        }
    }

    override fun onAudioFileStateChange(event: Int, errorCode: Int) {
        // Only event 1 with a nonzero errorCode is handled. Codes -1 and -2 share one message, and
        // unknown codes fall back to the generic failure text. state is not changed here.
        if (event == 1) {
            if (errorCode != 0) {
                Logger.info(TAG, "onPlayError errorCode = $errorCode")
                var msg: String
                when (errorCode) {
                    -4 -> msg = "音频文件不存在"
                    -3 -> msg = "不支持的音频格式"
                    -2 -> msg = "音频解析失败"
                    -1 -> msg = "音频解析失败"
                    else -> msg = "播放音频失败"
                }
                notifyStateChange(MusicPlayerState.PLAY_ERROR, currentMusic, msg)
            }
        }
    }

    /**
     * Forwards only positive volumes, narrowed to Int, as the third event argument; currentMs and
     * totalMs go unused.
     */
    override fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {
        if (volumeEnabled) {
            if (volume > 0) {
                when(playType) {
                    TYPE_MUSIC -> {
                        EventBus.getDefault().post(
                            AudioEvent(
                                LoginManager.getUid(), 1,
                                volume.toInt()
                            )
                        )
                    }
                    TYPE_EFFECT -> {
                        EventBus.getDefault().post(
                            AudioEvent(
                                LoginManager.getUid(), 2,
                                volume.toInt()
                            )
                        )
                    }
                }
            }
        }
    }

    override fun destroy() {
        Logger.info(TAG, "destroy hashCode=" + this.hashCode())
        // stopPlay runs before listeners are cleared, so they still receive PLAY_STOP if a track
        // was current.
        stopPlay()
        audioPlayer = null
        listeners.clear()
    }

    override fun getCurrentPlayTimeMS(): Long {
        return audioPlayer?.getCurrentPlayTimeMS() ?: 0
    }

    override fun getPlayerState(): Int {
        Logger.info(TAG, "getPlayerState curState = $state, curMusicInfo = ${currentMusic?.getBaseMusicInfo()}")
        return state
    }

    override fun getTotalPlayLengthMS(): Long {
        return audioPlayer?.getTotalPlayLengthMS() ?: 0
    }

    /**
     * Returns true whenever a player exists, even with no current track. With currentMusic null,
     * listeners are skipped but the event with 0 is still posted if volumeEnabled is set.
     */
    override fun pausePlayMusic(): Boolean {
        Logger.info(TAG, "pausePlayMusic curMusicInfo = ${currentMusic?.getBaseMusicInfo()}")
        var result = false
        audioPlayer?.let {
            it.pause()
            state = STATE_PAUSED
            result = true
            notifyStateChange(
                MusicPlayerState.PLAY_PAUSE,
                currentMusic,
                "播放暂停"
            )
        }
        return result
    }

    /**
     * The returned Disposable is not kept, so an in-flight open cannot be cancelled from here;
     * onFileOpened's identity check covers that.
     */
    @SuppressLint("CheckResult")
    override fun playMusic(musicInfo: T) {
        Logger.info(TAG, "start play music info = ${musicInfo.getBaseMusicInfo()}")
        // Stopping first sends PLAY_STOP for the previous track before currentMusic is replaced.
        if (state != STATE_IDLE) {
            Logger.info(TAG, "has playing music stop first, result = ${stopPlay()}")
        }
        initAudioPlayer()
        currentMusic = musicInfo
        // The existence check runs on the calling thread. On failure, currentMusic stays set to
        // this track and no open is attempted.
        if (!FileUtils2.isFileExist(musicInfo.localPath)) {
            Logger.error(
                TAG, "playMusic local file not exit!!! path=" + musicInfo.localPath
            )
            notifyStateChange(MusicPlayerState.PLAY_ERROR, currentMusic, "本地音频文件不存在")
            return
        }

        Observable.create { emitter: ObservableEmitter<Boolean> ->
            openAudioFile(musicInfo, emitter)
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ canPlay: Boolean ->
            onFileOpened(musicInfo, canPlay)
        }) { throwable: Throwable ->
            onPlayError(throwable)
        }
    }

    override fun registerPlayerListener(listener: PlayerListener) {
        Logger.info(TAG, "registerPlayerListener listener = $listener")
        // HashSet ignores a listener that is already registered, so each one is called once per
        // change.
        listeners.add(listener)
    }

    override fun removePlayerListener(listener: PlayerListener) {
        Logger.info(TAG, "removePlayerListener listener = $listener")
        listeners.remove(listener)
    }

    override fun resumePlayMusic(): Boolean {
        Logger.info(TAG, "resumePlayMusic curMusicInfo = ${currentMusic?.getBaseMusicInfo()}")
        var result = false
        audioPlayer?.let {
            result = true
            it.resume()
            state = STATE_PLAYING
            // A resume is reported as PLAY_START, so only msg tells it apart from a fresh start,
            // and the start event is posted again.
            notifyStateChange(
                MusicPlayerState.PLAY_START,
                currentMusic,
                "播放恢复"
            )
        }
        return result
    }

    override fun setPlayerVolume(volume: Long) {
        Logger.info(MusicPlayerImpl.TAG, "setPlayerVolume volume=$volume")
        audioPlayer?.let {
            it.setPlayerVolume(volume)
        }
    }

    override fun stopPlay(): Boolean {
        Logger.info(TAG, "stopPlay curMusicInfo = ${currentMusic?.getBaseMusicInfo()}")
        var result = false
        // Needs both a current track and a player, and listeners get the track before currentMusic
        // is cleared. Returns false when idle, for example after a normal end.
        currentMusic?.let {
            audioPlayer?.let {
                result = true
                it.stop()
                state = STATE_IDLE
                notifyStateChange(
                    MusicPlayerState.PLAY_STOP,
                    currentMusic,
                    "手动停止播放"
                )
                currentMusic = null
            }
        }
        return result
    }
}
