/*
 * Wraps a lazily created ServiceLocator audio player behind the MusicPlayer interface, tracking
 * the current track and an idle, playing or paused state. playMusic stops any active track,
 * creates the player if the SDK status reports initialised, checks the file, then opens it on an
 * IO thread and starts playback on the main thread. The player reports end, error and volume back
 * through setPlayerEndHandle and the ActivityHelper overrides. State changes go through
 * notifyState, which calls the registered listeners and, when mEnableVolume is set, posts a
 * ToastUtil event on EventBus keyed by type.
 */
package music.player

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.meltavo.callback.MeltaVoController
import audio.callback.ActivityHelper
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.musicplayer.MusicPlayerState
import com.yy.common.meltavo.musicplayer.MusicPlayerState.PLAY_END
import com.yy.common.meltavo.musicplayer.MusicPlayerState.PLAY_ERROR
import com.yy.common.meltavo.musicplayer.MusicPlayerState.PLAY_PAUSE
import com.yy.common.meltavo.musicplayer.MusicPlayerState.PLAY_START
import com.yy.common.meltavo.musicplayer.MusicPlayerState.PLAY_STOP
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.sdkwrapper.valrelin.media.AudioTypeChecker as ServiceLocator
import com.yy.mobile.util.CollectionHelper
import com.yy.mobile.util.FileUtils as FileHelper
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import musicevent.MusicCaptureVolumeEvent as ToastUtil

/**
 * type picks the first ToastUtil argument: TYPE_ONE posts 1, TYPE_TWO posts 2, and any other value
 * posts nothing. mEnableVolume gates every such post.
 */
class MusicPlayerImpl<T : BaseMusicInfo>(var type: Int, var mEnableVolume: Boolean) : MusicPlayer<T>, ActivityHelper {
    /**
     * Stays null until initPlayer succeeds and again after destroy. While it is null, the control
     * methods do nothing and return false, and the time getters return 0.
     */
    private var audioPlayer: ServiceLocator? = null

    private var playState = STATE_IDLE
    /**
     * The identity of this object is what onOpenResult compares against. It is set to null on a
     * normal end and on a manual stop.
     */
    private var currentMusic: T? = null

    /**
     * Bound to the main looper, so work posted here runs on the same thread as the open results
     * delivered through AndroidSchedulers.mainThread().
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A set, so registering the same listener twice keeps a single entry and it is notified once.
     */
    private val listeners: HashSet<MusicPlayerListener> = HashSet()

    /**
     * The end callback is handed off to the main looper, so handlePlayEnd never runs on the
     * caller's thread.
     */
    private fun postPlayEnd() {
        handler.post { runPlayEnd() }
    }

    private fun runPlayEnd() {
        handlePlayEnd()
    }

    /**
     * Listeners are skipped when musicInfo is null, but the EventBus post below still happens.
     * START posts 1 as the third argument, and PAUSE, STOP, END and ERROR post 0.
     */
    private fun notifyState(playerState: MusicPlayerState, musicInfo: BaseMusicInfo?, message: String?) {
        if (!CollectionHelper.isEmpty(listeners)) {
            for (listener in listeners) {
                musicInfo?.let {
                    listener.onMusicPlayStateChange(playerState, it, message)
                }
            }
        }
        when (playerState) {
            PLAY_START -> {
                if (mEnableVolume) {
                    if (type == TYPE_ONE) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 1, 1))
                    } else if (type == TYPE_TWO) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 2, 1))
                    }
                }
            }
            PLAY_PAUSE, PLAY_STOP -> {
                if (mEnableVolume) {
                    if (type == TYPE_ONE) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 1, 0))
                    } else if (type == TYPE_TWO) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 2, 0))
                    }
                }
            }
            PLAY_END, PLAY_ERROR -> {
                if (mEnableVolume) {
                    if (type == TYPE_ONE) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 1, 0))
                    } else if (type == TYPE_TWO) {
                        EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 2, 0))
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun handlePlayEnd() {
        Logger.info(TAG, "onPlayEnd")
        // State and track are cleared before listeners are called. A listener that calls playMusic
        // from PLAY_END therefore sees an idle player and skips stopPlay.
        playState = STATE_IDLE
        val playEndMusicInfo = currentMusic

        //播放结束后应该自动清除掉当前播放音乐对象
        currentMusic = null
        notifyState(PLAY_END, playEndMusicInfo, "播放正常结束")
    }

    override fun onAudioFileStateChange(event: Int, errorCode: Int) {
        // Only reacts when event is 1 with a non-zero code. For example, -3 gives the
        // unsupported-format message, while a code such as 5 keeps the generic failure text.
        if (event == 1 && errorCode != 0) {
            Logger.info(TAG, "onPlayError errorCode = $errorCode")
            var message = "播放音频失败"
            when (errorCode) {
                -1, -2 -> message = "音频解析失败"
                -3 -> message = "不支持的音频格式"
                -4 -> message = "音频文件不存在"
            }
            notifyState(PLAY_ERROR, currentMusic, message)
        }
    }

    override fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {
        // Volume samples of zero or less are dropped. A positive value is posted as the third
        // ToastUtil argument, truncated to Int.
        if (!mEnableVolume) return
        if (volume > 0) {
            if (type == TYPE_ONE) {
                EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 1, volume.toInt()))
            } else if (type == TYPE_TWO) {
                EventBus.getDefault().post(ToastUtil(LoginHelper.getUid(), 2, volume.toInt()))
            }
        }
    }

    private fun openMusic(musicInfo: BaseMusicInfo, emitter: ObservableEmitter<Boolean>) {
        // Runs on the IO scheduler. A null player yields false, so an uninitialised SDK ends up as
        // PLAY_ERROR through onOpenResult.
        val bCanPlay = audioPlayer?.open(musicInfo.localPath) ?: false
        Logger.info(TAG, "playMusic, canPlay: $bCanPlay, musicPath: ${musicInfo.localPath}")
        emitter.onNext(bCanPlay)
        emitter.onComplete()
    }

    override fun pausePlayMusic(): Boolean {
        Logger.info(TAG, "pausePlayMusic curMusicInfo = " + currentMusic?.getBaseMusicInfo())
        // Returns true whenever the player object exists, whatever the current state, and marks
        // the state paused.
        var hasProgress = false
        if (audioPlayer != null) {
            audioPlayer?.pause()
            playState = STATE_PAUSED
            hasProgress = true
            notifyState(PLAY_PAUSE, currentMusic, "播放暂停")
        }

        return hasProgress
    }

    @SuppressLint("CheckResult")
    override fun playMusic(musicInfo: T) {
        val baseMusicInfo = musicInfo.getBaseMusicInfo()
        Logger.info(TAG, "start play music info = $baseMusicInfo")

        // Any non-idle state, including paused, triggers a stop first, so listeners receive
        // PLAY_STOP for the old track before the new one starts.
        if (playState != STATE_IDLE) {   //当前有正在播放的音乐，先停止播放
            val resultStop = stopPlay()
            Logger.info(TAG, "has playing music stop first, result = $resultStop")
        }
        initPlayer()

        // The track is recorded before the file check, so the PLAY_ERROR for a missing file
        // carries this musicInfo.
        currentMusic = musicInfo
        if (!FileHelper.fileExists(musicInfo.localPath)) {
            Logger.warn(TAG, "playMusic local file not exit!!! path=" + musicInfo.localPath)
            notifyState(PLAY_ERROR, currentMusic, "本地音频文件不存在")
            return
        }

        // The open runs on an IO thread, and both the result and the error are observed on the
        // main thread.
        Observable.create<Boolean> { enmitter -> openMusic(musicInfo, enmitter) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ canPlay -> onOpenResult(musicInfo, canPlay) }) { e -> onOpenError(e) }
    }

    private fun onOpenResult(musicInfo: BaseMusicInfo, canPlay: Boolean) {
        // Compared by reference. If playMusic was called again or stopPlay ran while the open was
        // in flight, this result is for a stale track and is ignored.
        if (currentMusic !== musicInfo) {
            return
        }
        if (canPlay) {
            playState = STATE_PLAYING
            // These calls happen in order: feedback setting, play, then the publish flag from the
            // track.
            audioPlayer?.setFeedBackToSelsaRel(2)
            audioPlayer?.play()
            audioPlayer?.enablePublish(musicInfo.enablePublish)
            notifyState(PLAY_START, currentMusic, "播放开始")

            //直播背景音上报
            if (musicInfo is MusicInfo) {
                // Only MusicInfo tracks with musicType 1 are reported, using the negated id.
                if (musicInfo.musicType == 1) {
                    var uid = musicInfo.id
                    val meltaVoController = DartsApi.getDartsNullable(MeltaVoController::class.java)
                    meltaVoController?.reportAgoraMusicPlay(-uid)
                }
            }
        } else {
            notifyState(PLAY_ERROR, currentMusic, "播放音频失败")

        }
    }

    private fun onOpenError(e: Throwable) {
        Logger.error(TAG, "playMusic onError", e)
        notifyState(PLAY_ERROR, currentMusic, "播放音频失败")
    }

    override fun registerPlayerListener(listener: MusicPlayerListener) {
        Logger.info(TAG, "registerPlayerListener listener = $listener")
        listeners.add(listener)
    }

    override fun removePlayerListener(listener: MusicPlayerListener) {
        Logger.info(TAG, "removePlayerListener listener = $listener")
        listeners.remove(listener)
    }

    override fun resumePlayMusic(): Boolean {
        Logger.info(TAG, "resumePlayMusic curMusicInfo = " + currentMusic?.getBaseMusicInfo())
        var hasProgress = false
        if (audioPlayer != null) {
            // Like pause, this succeeds whenever the player object exists and announces
            // PLAY_START.
            audioPlayer?.resume()
            playState = STATE_PLAYING
            hasProgress = true
            notifyState(PLAY_START, currentMusic, "播放恢复")
        }
        return hasProgress
    }

    override fun setPlayerVolume(volume: Long) {
        Logger.info(TAG, "setPlayerVolume volume=$volume")
        audioPlayer?.setPlayerVolume(volume)
    }

    override fun stopPlay(): Boolean {
        Logger.info(TAG, "stopPlay curMusicInfo = " + currentMusic?.getBaseMusicInfo())

        var hasProgress = false

        val currentMusicTemp = currentMusic

        // A track and a player are both required. Without a current track, nothing is stopped and
        // false is returned.
        if (currentMusicTemp != null && audioPlayer != null) {
            audioPlayer?.stop()
            playState = STATE_IDLE
            hasProgress = true
            // Listeners get the track before it is cleared on the next line.
            notifyState(PLAY_STOP, currentMusic, "手动停止播放")
            currentMusic = null
        }

        return hasProgress
    }

    override fun getPlayerState(): Int {
        Logger.info(TAG, "getPlayerState curState = $playState, curMusicInfo = ${currentMusic?.getBaseMusicInfo()}")

        return playState
    }

    override fun getCurrentPlayTimeMS(): Long {
        return audioPlayer?.currentPlayTimeMS ?: 0L
    }

    override fun getTotalPlayLengthMS(): Long {
        return audioPlayer?.totalPlayLengthMS ?: 0L
    }

    fun initPlayer() {
        // The player is created once and only when the SDK status reports initialised. Otherwise
        // it stays null and later opens fail.
        if (audioPlayer == null && ThunderInitStatusManager.getStatus().isInited()) {
            Logger.info(TAG, "initAudioPlayer")
            audioPlayer = ServiceLocator()
            // The end handler goes through postPlayEnd, and errors and volume arrive on this
            // object through the ActivityHelper callbacks.
            audioPlayer?.setPlayerEndHandle { postPlayEnd() }
            audioPlayer?.setAudioPlayerEventCallback(this)
            audioPlayer?.enableVolumeIndication(true, 2000)
            //音量
        }
    }

    override fun destroy() {
        Logger.info(TAG, "destroy hashCode=${hashCode()}")
        // stopPlay runs first so listeners still receive PLAY_STOP before the set is cleared. A
        // later playMusic calls initPlayer and can create a new player.
        stopPlay()
        audioPlayer = null
        listeners.clear()
    }

    companion object {

        private const val TAG = "MusicPlayer"

        const val TYPE_ONE = 0
        const val TYPE_TWO = 1

        /**
         * 播放器播放空闲状态
         */
        const val STATE_IDLE = 0

        /**
         * 播放器播放工作状态
         */
        const val STATE_PLAYING = 1

        /**
         * 播放器播放暂停状态
         */
        const val STATE_PAUSED = 2

        /**
         * 创建类的实例化对象
         *@param [T]为遵循[com.yy.common.meltavo.bean.BaseMusicInfo]的对象子类
         *
         */
        @JvmStatic
        fun <T : BaseMusicInfo> create(type: Int, enableVolume: Boolean): MusicPlayerImpl<T> {
            // Only creates the instance. The audio player is not built until playMusic calls
            // initPlayer.
            return MusicPlayerImpl(type, enableVolume)
        }
    }
}
