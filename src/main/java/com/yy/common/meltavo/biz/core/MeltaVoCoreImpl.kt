/*
 * Runs the room background-audio feature: one player for short sound effects and one for a song
 * list, plus their downloads, local caches and the floating shortcut widget. Bus handlers and seat
 * and role watchers decide whether the logged-in user may play and whether the widget shows, using
 * updateLiveStateByRole and getFloatingWidgetOpenStatus. startLive creates both players and fills
 * the caches through five asynchronous database queries whose results can arrive in any order.
 * stopLive destroys the players and clears the caches. Every play request first passes a mic
 * permission check, and download and playback progress reach the UI as event-bus posts rather than
 * return values.
 */
package com.yy.common.meltavo.biz.core

import channel.ui.event.AiMusicStartLiveEvent as AIMusicStartLiveEvent
import channel.ui.event.AiSpeakStartLiveEvent as AISpeakStartLiveEvent
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import bgm.BgmPlayState
import app.channel.admin.MuteState as ChannelAudioMuteEvent
import app.channel.admin.PathHolder as PlayMusicEvent
import user.ChannelInfoProvider
import channelcore.RoomLiveInfoChangedEventArgs
import channelevent.JoinChannelSuccessEvent as DreamerJoinChannelSuccessEvent
import channel.SubChannelChangeEvent
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.AudioEffectShortcutConfig
import com.yy.common.meltavo.bean.AudioFloatWidgetStateConfig
import com.yy.common.meltavo.bean.AudioShortcutEditStatus
import com.yy.common.meltavo.bean.BaseMusicInfo
import com.yy.common.meltavo.bean.DeleteMusicInfoRecord
import com.yy.common.meltavo.bean.LastPlayMusicInfo
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.common.meltavo.bean.QueryHotMusicResult
import com.yy.common.meltavo.biz.ui.MeltaVoControlPanel
import com.yy.common.meltavo.biz.ui.widget.AudioEffectShortCutFloatingViewContainer
import com.yy.common.meltavo.core.event.AudioEffectDownloadFailedEvent
import com.yy.common.meltavo.core.event.AudioEffectDownloadStartEvent
import com.yy.common.meltavo.core.event.AudioEffectDownloadSuccessEvent
import com.yy.common.meltavo.core.event.AudioEffectPlayStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent
import com.yy.common.meltavo.musicplayer.MusicPlayerState
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.IAuthCore
import com.yy.core.consts.Env
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.http.HttpDownloader
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType
import com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent
import com.yy.mobile.plugin.fennero.core.media.MicControllerFactory
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.defaultRequest
import com.yy.mobile.plugin.fennero.core.media.loveRequest
import com.yy.mobile.plugin.fennero.core.media.pcZensaTraRequest
import com.yy.mobile.plugin.fennero.core.media.plainRequest
import com.yy.mobile.plugin.fennero.core.media.interceptor.ChannelRoleInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.MiniGameInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.LantaRenAudioInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.LantaRenSeatInterceptor
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.bratevik.api.utils.FP
import tv.athena.util.common.FileUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentHelper
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.ComponentProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import channel.LeaveChannelEvent as LeaveCurrentChannelEvent
import app.meltavo.callback.MeltaVoController
import app.meltavo.callback.MusicListCallback
import app.meltavo.callback.VoidCallback
import app.meltavo.db.MusicInfoDao as MeltaVoDbCallback
import app.meltavo.holder.AudioEffectListHolder
import app.meltavo.event.AudioEffectShortcutUpdateEvent as AudioEffectShortcutListHolder
import livebgmevent.ChannelChangedHolder
import app.meltavo.holder.FloatWidgetStateHolder
import live.bgm.api.MusicApi
import music.player.MusicPlayerImpl
import music.player.MusicPlayerListener
import ServiceLocator2.ServiceLocator
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import app.channel.room.RoomController
import app.seat.RoomSeatManager
import app.pk.uid.UidList as ZensaTraOwAndManagerListEvent
import bgm.BgmStateEvent as ThunderDownloadInitEvent
import urls.UriProvider
import com.yy.common.meltavo.biz.core.MeltaVoPref as MeltaVoPrefProvider

/**
 * Registered as the MeltaVoController implementation. The per-room caches below are filled in
 * startLive and emptied in stopLive, and the isLive flag pairs those two calls. Methods that reach
 * the players through ?. do nothing until startLive has created them.
 */
@SuppressLint("CheckResult")
@DartsRegister(dependent = MeltaVoController::class)
class MeltaVoCoreImpl : EmptyEventCompat(), MeltaVoController {

    companion object {
        private const val TAG = "MeltaVoCoreImpl"

        /**
         * Preference key prefix. openFloatWidgetInUgc appends uid, top sid and sub sid to it, so
         * the widget is opened automatically at most once per user and channel.
         */
        private const val firstEnterUgcKey = "KEY_FIRST_ENTER_UGC"
        /**
         * Preference key prefix. preDownloadAgoraIfNeed appends the uid and stores false once a
         * pre-download has started, so the read default of true marks a user who has not had one
         * yet.
         */
        private const val firstPreDownloadKey = "KEY_FIRST_PRE_DOWNLOAD"
    }

    /**
     * Registers with ComponentProvider and binds the bus handlers. Room live-info changes only
     * repost the widget state; seat changes below also re-run the live check.
     */
    init {
        ComponentProvider.register(this)
        onEventBind()
        EventBus.get().register(RoomLiveInfoChangedEventArgs::class.java)
            .subscribe({
                Logger.i(TAG, "on RoomLiveInfoChangedEventArgs")
                refreshFloatWidgetState()
            }, { error ->
                Logger.e(TAG, "on RoomLiveInfoChangedEventArgs error", error)
            })
        // 监听自己所在麦序的变化
        DartsApi.getDartsNullable(RoomSeatManager::class.java)?.watchSeatListInfoChange()
            ?.map { seats ->
                seats.entries.find { it.value.uid == LoginHelper.getUid() }?.key ?: -1
            }
            ?.distinctUntilChanged()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { mySeatOrder ->
                Logger.i(TAG, "watchSeatListInfoChange mySeatOrder=$mySeatOrder")
                // Reached only when the user's seat index changes. The chain maps each seat list
                // to the index held by the logged-in uid (-1 when not seated) and drops repeats,
                // so ordinary seat-list updates for other users do not re-run these checks. The
                // widget state is reposted before the live state is re-evaluated.
                refreshFloatWidgetState()
                updateLiveStateByRole()
            }
    }

    /**
     * 房间是否在直播
     */
    private val isLive = AtomicBoolean(false)

    /**
     * 当前房间业务类型
     */
    private var roomBizType: MeltaVoBizType = MeltaVoBizType.DEFAULT

    /**
     * 音效播放器
     */
    internal var audioEffectPlayer: MusicPlayerImpl<AudioEffectInfo>? = null

    /**
     * 接口实例
     */
    private var meltaVoApi: MusicApi? = null

    /**
     * 缓存当前在播音效列表
     */
    private val cacheAudioEffectList = ArrayList<AudioEffectInfo>()

    /**
     * 当前在下载的音效
     */
    private val audioEffectDownloading = HashMap<Long, Boolean>()

    /**
     * 音效的下载任务
     */
    private var audioEffectDisposables = HashMap<Long, Disposable>()

    /**
     * 数据库操作管理器
     */
    private val dbManager = ServiceLocator.get<MeltaVoDbCallback>(MeltaVoDbCallback::class.java)

    /**
     * 本地已下载的音效
     */
    private val downloadedAudioEffects = HashMap<Long, AudioEffectInfo>()

    /**
     * 快捷音效配置
     */
    private var shortcutConfig: AudioEffectShortcutConfig? = null

    /**
     * 悬浮窗显示状态配置
     */
    private val floatWidgetStateConfig = AudioFloatWidgetStateConfig()

    /**
     * 当前的快捷音效列表
     */
    private val audioEffectShortcutList = ArrayList<AudioEffectInfo>()

    /**
     * 当前是否在播放音效
     */
    private var isAudioEffectInPlaying = false

    /**
     * 当前是否在播放热歌
     */
    private var isMusicInPlaying = false

    /**
     * 当前在播放的热歌
     */
    internal var currentPlayMusic: MusicInfo? = null

    /**
     * 热歌播放器
     */
    internal var hotMusicPlayer: MusicPlayerImpl<MusicInfo>? = null

    /**
     * 热歌下载队列
     */
    internal val inDownloadingMusic = ConcurrentHashMap<Long, Pair<Boolean, MusicInfo>>()

    /**
     * 已下载的热歌
     */
    internal val localMusicByMd5 = HashMap<String, MusicInfo>()

    /**
     * 已下载的热歌
     */
    internal val localMusicById = HashMap<Long, MusicInfo>()

    /**
     * 热歌播放列表
     */
    internal var hotMusicPlayList = CopyOnWriteArrayList<MusicInfo>()

    /**
     * 上一次播放的热歌信息
     */
    private var lastPlayMusicInfo: LastPlayMusicInfo? = null

    /**
     * 当前热歌的声音大小
     */
    private var currentMusicPlayVolume: Long = 20L

    /**
     * 记录已被删除的热歌
     */
    private var deleteRecords: List<DeleteMusicInfoRecord>? = null

    /**
     * 已上传的服务器热歌
     */
    private var userUploadedMusicInfos = ArrayList<MusicInfo>()

    /**
     * 用于个人主页我的热歌展示
     */
    private var myPageMusicInfos = ArrayList<MusicInfo>()

    /**
     * 是否上报音频态
     */
    private val needReportFloatingViewShow = AtomicBoolean(true)

    /**
     * 订阅集合
     */
    private var disposables: CompositeDisposable? = null

    /**
     * 事件绑定器
     */
    private var eventBinder: EventBinder? = null

    /**
     * Listener for the song player. It keeps isMusicInPlaying in step with the player and writes
     * state codes onto the reported item: 3 on start, 4 on pause and 2 on stop, end or error.
     * Unlike the effect listener, it posts no BgmPlayState.
     */
    private val hotMusicPlayerListener = object : MusicPlayerListener {
        override fun onMusicPlayStateChange(
            state: MusicPlayerState,
            musicInfo: BaseMusicInfo,
            msg: String?
        ) {
            // Set only in the PLAY_ERROR branch, so subscribers get the player's message for
            // failures and null for every other state.
            var failedMessage: String? = null
            when (state) {
                MusicPlayerState.PLAY_START -> {
                    musicInfo.state = 3
                    isMusicInPlaying = true
                }

                MusicPlayerState.PLAY_PAUSE -> {
                    musicInfo.state = 4
                    isMusicInPlaying = false
                }

                MusicPlayerState.PLAY_STOP -> {
                    musicInfo.state = 2
                    isMusicInPlaying = false
                }

                MusicPlayerState.PLAY_END -> {
                    musicInfo.state = 2
                    isMusicInPlaying = false
                    // A finished track picks the next one by the stored play mode before the state
                    // event below is posted. The next track starts later, because
                    // startPlayHotMusic goes through the asynchronous permission check first.
                    playNextHotMusic()
                }

                MusicPlayerState.PLAY_ERROR -> {
                    musicInfo.state = 2
                    isMusicInPlaying = false
                    failedMessage = msg
                }

                else -> {
                }
            }
            /**
             * 热歌播放状态变化通知
             */
            EventBus.get().post(HotMusicPlayStateChangeEvent(musicInfo as MusicInfo, failedMessage))
        }
    }

    /**
     * Listener for the effect player. It writes the same state codes as the song listener, but
     * PLAY_STOP and PLAY_END are handled alike and nothing is queued after an effect ends.
     */
    private val audioEffectPlayerListener = object : MusicPlayerListener {
        override fun onMusicPlayStateChange(
            state: MusicPlayerState,
            musicInfo: BaseMusicInfo,
            msg: String?
        ) {
            // Stays null except in the PLAY_ERROR branch.
            var failedMessage: String? = null
            when (state) {
                MusicPlayerState.PLAY_START -> {
                    musicInfo.state = 3
                    isAudioEffectInPlaying = true
                }

                MusicPlayerState.PLAY_PAUSE -> {
                    musicInfo.state = 4
                    isAudioEffectInPlaying = false
                }

                MusicPlayerState.PLAY_STOP,
                MusicPlayerState.PLAY_END -> {
                    musicInfo.state = 2
                    isAudioEffectInPlaying = false
                }

                MusicPlayerState.PLAY_ERROR -> {
                    musicInfo.state = 2
                    isAudioEffectInPlaying = false
                    failedMessage = msg
                }

                else -> {
                }
            }
            /**
             * 播放状态变化通知
             */
            EventBus.get().post(BgmPlayState(isAudioEffectInPlaying || isMusicInPlaying))
            // The BgmPlayState posted just above ORs both playing flags, so it stays true after an
            // effect stops while a song is still playing. Song state changes on their own never
            // post BgmPlayState.
            EventBus.get().post(AudioEffectPlayStateChangeEvent(musicInfo as AudioEffectInfo, failedMessage))
        }
    }

    /**
     * Collects subscriptions so that disposeDisposables can cancel them together. A null argument
     * is ignored. The composite is recreated on demand because disposeDisposables drops it after
     * disposing, and a disposed CompositeDisposable would immediately dispose anything added to it
     * later.
     */
    private fun addDisposable(disposable: Disposable?) {
        if (disposable == null) {
            return
        }
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    /**
     * 检查是否有权限上麦，无权限给出相关提示
     */
    private fun checkOpenMicPermission(afterSuccess: () -> Unit) {
        // Interceptors are chosen by room type. Voice rooms check seat, role, mini-game turn and
        // audio. PC and skill rooms check only the role. Every other type, LOVE_ROOM included,
        // gets an empty list.
        val list = mutableListOf<Interceptor>()
        Logger.d(TAG, "checkOpenMicPermission type=${getRoomBizType().type}")
        when (getRoomBizType().type) {
            MeltaVoBizType.VOICE_ROOM.type -> {
                list.add(LantaRenSeatInterceptor("需要上座才能开启背景音乐"))
                list.add(ChannelRoleInterceptor(200, "会员以上才能开启背景音乐"))
                list.add(MiniGameInterceptor("还没轮到你发言哦"))
                list.add(LantaRenAudioInterceptor())
            }

            MeltaVoBizType.PC_ROOM.type,
            MeltaVoBizType.SKILL_ROOM.type -> {
                list.add(ChannelRoleInterceptor(200, "会员以上才能开启背景音乐"))
            }
        }
        // The factory lookup may fail, leaving controller null; it is passed on unchanged.
        val controller = ServiceLocator.get<MicControllerFactory>(MicControllerFactory::class.java)?.create(list)

        // The request kind also follows room type. PC_ROOM has no case of its own, so it falls
        // through to the default request even though it shares interceptors with SKILL_ROOM.
        val request = when (getRoomBizType().type) {
            MeltaVoBizType.VOICE_ROOM.type -> OpenMicRequest.plainRequest(GlobleActivityManager.getCurrentActivity())
            MeltaVoBizType.LOVE_ROOM.type -> OpenMicRequest.loveRequest(GlobleActivityManager.getCurrentActivity())
            MeltaVoBizType.SKILL_ROOM.type -> OpenMicRequest.pcZensaTraRequest(GlobleActivityManager.getCurrentActivity())
            else -> OpenMicRequest.defaultRequest(GlobleActivityManager.getCurrentActivity())
        }
        // The actual check is the three-argument overload, run in a coroutine on GlobalScope.
        // afterSuccess, the play action supplied by callers, is handed to that overload and is not
        // invoked in this method.
        GlobalScope.launch {
            checkOpenMicPermission(controller, request, afterSuccess)
        }
    }

    /**
     * Creates the MeltaVoEventProxy once and binds this object through it. Later binds reuse the
     * same proxy.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = MeltaVoEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Unbinds through the same proxy and keeps the reference, so a later onEventBind binds again
     * without creating a new proxy.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Cancels every pending database and network subscription added through addDisposable, then
     * drops the composite so the next addDisposable starts a fresh one. startLive calls this first
     * and stopLive calls it near its end.
     */
    private fun disposeDisposables() {
        disposables?.dispose()
        disposables = null
    }

    /**
     * Decides from room type, role and seat whether background audio may keep running. In voice
     * rooms an owner or manager returns with no change, and anyone else has both effects and songs
     * stopped. In PC and skill rooms a qualifying user calls startLive, and everyone else has
     * playback stopped. Any other room type returns with no change.
     */
    private fun updateLiveStateByRole() {
        if (getRoomBizType().type == MeltaVoBizType.VOICE_ROOM.type) {
            val channelInfoProvider =
                ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)
            if (channelInfoProvider?.isRoomOwner(LoginHelper.getUid()) == true ||
                channelInfoProvider.loginUserIsManagerAbove()
            ) {
                return
            }
        } else if (getRoomBizType().type == MeltaVoBizType.PC_ROOM.type ||
            getRoomBizType().type == MeltaVoBizType.SKILL_ROOM.type
        ) {
            //房主
            val isRoomOwner =
                ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)
                    ?.isRoomOwner(LoginHelper.getUid()) == true
            //普通会员
            val isMember = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)
                ?.isMember(LoginHelper.getUid()) == true
            //房管
            val manager = if (!isRoomOwner) {
                ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)
                    ?.loginUserIsManagerAbove() == true
            } else false

            // Counts as a chat-room manager only when the seat manager reports a manager type of
            // at least 1 and the template reports a chat room. A missing seat manager gives type
            // 0.
            val isChatRoomManager =
                (DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(LoginHelper.getUid()) ?: 0) >= 1 &&
                    ServiceLocator.get<ITemplateManager>(ITemplateManager::class.java)?.isChatRoom() == true
            val roomInfo = GameCenterDispatcher.getReceiverCache().roomInfo
            // noneRoomOw comes from the shared receiver cache and counts as false when no room
            // info is cached. When it is true, only a temporary owner can pass the check below.
            val noOwner = roomInfo?.noneRoomOw ?: false
            val isTempRoomOw =
                DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meIsTempRoomOw() ?: false
            val seatOrder = DartsApi.getDartsNullable(RoomSeatManager::class.java)
                .getSeatOrder(LoginHelper.getUid())
            val meInSeat = DartsApi.getDartsNullable(RoomSeatManager::class.java).meInSeat()
            Logger.i(
                TAG,
                "onChannelRoleChange isRoomOwner=$isRoomOwner, isMember=$isMember, isManager=$manager" +
                    ", isChatRoomManager=$isChatRoomManager" + ",noOwner=$noOwner, isTempRoomOw=$isTempRoomOw" +
                    ",seatOrder=$seatOrder,meInSeat=$meInSeat"
            )
            // The last term requires meInSeat, so the middle term reduces to seatOrder == 0. For
            // example, a member in seat 2 fails and has playback stopped, while the same member in
            // seat 0 starts live.
            if ((manager || isRoomOwner || isMember || isChatRoomManager) && //房主或管理或会员
                (!noOwner || isTempRoomOw) &&
                (!meInSeat || (seatOrder == 0)) &&
                meInSeat //必须在麦上
            ) {
                // startLive does nothing when a session is already live, so repeated role or seat
                // events do not recreate the players.
                startLive()
                return
            }
        } else {
            return
        }
        // Reached when the role test fails in a voice, PC or skill room. Only playback stops; the
        // live session and its caches stay.
        stopPlayAudioEffect()
        stopPlayHotMusic()
    }

    /**
     * Acts only while live. Muting pauses the song player and unmuting resumes it. Both paths
     * report the song status, and nothing is reported when there is no current song.
     */
    @BusEvent(scheduler = 2)
    fun onChannelAudioMuteEvent(args: ChannelAudioMuteEvent) {
        Logger.i(TAG, "onChannelAudioMuteEvent isMute=${args.isMute}")
        if (isLive.get()) {
            if (args.isMute) {
                pausePlayCurrentMusic()
            } else {
                resumePlayCurrentMusic()
            }
        }
    }

    /**
     * Resolves the registered MeltaVoController instead of calling this instance directly. If none
     * is registered, nothing starts.
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraAIMusicStartLive(args: AIMusicStartLiveEvent) {
        Logger.i(TAG, "onGalraTraAIMusicStartLive")
        ServiceLocator.get<MeltaVoController>(MeltaVoController::class.java)?.startLive()
    }

    /**
     * Starts live through the same registry lookup as the AI music event above.
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraAISpeakStartLive(args: AISpeakStartLiveEvent) {
        Logger.i(TAG, "onGalraTraAISpeakStartLive")
        ServiceLocator.get<MeltaVoController>(MeltaVoController::class.java)?.startLive()
    }

    @BusEvent(scheduler = 2)
    fun onDreamerJoinChannelSuccessEvent(args: DreamerJoinChannelSuccessEvent) {
        Logger.i(TAG, "onDreamerJoinChannelSuccessEvent")
        YYTaskExecutor.executeDelay({ }, 1000L)
    }

    /**
     * Plays a bare file path through the effect player after the permission check. The
     * AudioEffectInfo built here has only localPath set and is neither cached nor saved. Nothing
     * plays if startLive has not yet created the effect player.
     */
    @BusEvent(scheduler = 4)
    fun onPlayMusicEvent(args: PlayMusicEvent) {
        Logger.i(TAG, "onPlayMusicEvent: ${args.path}")
        checkOpenMicPermission {
            val info = AudioEffectInfo()
            info.localPath = args.path
            audioEffectPlayer?.playMusic(info)
        }
    }

    /**
     * Logs the new channel ids and the password flag, then reposts the change as
     * ChannelChangedHolder. No state held in this class is reset here.
     */
    @BusEvent(scheduler = 2)
    fun onRoomClientOnChannelChangedArgs(args: RoomClientOnChannelChangedArgs) {
        Logger.i(TAG, "onRoomClientOnChannelChangedArgs")
        val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        Logger.i(
            TAG,
            "room(${provider?.currentTopSid},${provider.currentSubSid}) currentChannelHasPassWord = ${currentChannelHasPassWord()}"
        )
        EventBus.get().post(ChannelChangedHolder())
    }

    /**
     * Follows the same path as onPlayMusicEvent, for the file that RoomUserEnterTTSEvent carries.
     */
    @BusEvent(scheduler = 4)
    fun onRoomUserEnterTTSEvent(args: RoomUserEnterTTSEvent) {
        Logger.i(TAG, "onRoomUserEnterTTSEvent: ${args.localPath}")
        checkOpenMicPermission {
            val info = AudioEffectInfo()
            info.localPath = args.localPath
            audioEffectPlayer?.playMusic(info)
        }
    }

    /**
     * The owner and manager list changed. Widget and live state are recomputed, and a chat-room
     * manager in a UGC template may have the widget opened for the first time.
     */
    @BusEvent
    fun onZensaTraOwAndManagerListEvent(args: ZensaTraOwAndManagerListEvent) {
        Logger.i(TAG, "onZensaTraOwAndManagerListEvent")
        refreshFloatWidgetState()
        updateLiveStateByRole()
        openFloatWidgetInUgc()
    }

    /**
     * Re-initializes whichever players exist. The song volume is restored from the last-play
     * record, with the same default of 20 that stopLive sets.
     */
    @BusEvent(scheduler = 2)
    fun onThunderDownloadInitEvent(args: ThunderDownloadInitEvent) {
        Logger.i(TAG, "onThunderDownloadInitEvent")
        audioEffectPlayer?.initPlayer()
        hotMusicPlayer?.initPlayer()
        hotMusicPlayer?.setPlayerVolume(lastPlayMusicInfo?.musicPlayVolume ?: 20L)
    }

    /**
     * A member change recomputes widget visibility first, then whether playback may continue.
     */
    @BusEvent(scheduler = 2)
    fun onUpdateChanelMember(args: RoomClientOnUpdateChanelMemberArgs) {
        Logger.i(
            TAG,
            "onUpdateChanelMember role=${ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.currentLoginUserRole}"
        )
        refreshFloatWidgetState()
        updateLiveStateByRole()
    }

    /**
     * Leaving the channel ends the live session, which destroys both players and clears every
     * cache.
     */
    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveCurrentChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel")
        if (isLive.get()) {
            stopLive()
        }
    }

    /**
     * Runs the same two recomputations as onUpdateChanelMember, triggered by a role change.
     */
    @BusEvent(scheduler = 2)
    fun updateCurLoginUserRole(args: RoomClientUpdateCurLoginUserRoleArgs) {
        Logger.i(TAG, "updateCurLoginUserRole role=${args.mRole}")
        refreshFloatWidgetState()
        updateLiveStateByRole()
    }

    /**
     * =============================================
     *      implements MeltaVoController
     * =============================================
     */
    override fun startLive() {
        // compareAndSet lets only one of several repeated or concurrent calls start a session. The
        // players are created synchronously, while the five database queries below finish later on
        // the main thread in any order, so each result handler has to cope with the others not
        // having arrived yet.
        if (isLive.compareAndSet(false, true)) {
            Logger.i(TAG, "startLive call !!!")
            disposeDisposables()
            // The database helper is initialized at each session start, before any query below
            // runs.
            dbManager.init()
            //初始化音效播放器
            audioEffectPlayer = MusicPlayerImpl.create(0, true)
            // The effect player is set to volume 100 here and nowhere else in this class. Only the
            // song volume follows the user's setting.
            audioEffectPlayer?.setPlayerVolume(100L)
            audioEffectPlayer?.registerPlayerListener(audioEffectPlayerListener)
            //查询下载好的音效
            addDisposable(dbManager.queryDownloadedAudioEffect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Logger.i(TAG, "queryDownloadedAudioEffect result = $result")
                    // Rows whose file no longer exists are deleted from the database instead of
                    // being cached. If the server effect list arrived first, it is merged again so
                    // its items pick up local paths and shortcut statuses.
                    if (!FP.empty(result)) {
                        synchronized(downloadedAudioEffects) {
                            result.forEach { audioInfo ->
                                if (FileUtil.exists(audioInfo.localPath)) {
                                    downloadedAudioEffects[audioInfo.id] = audioInfo
                                } else {
                                    dbManager.deleteAudioEffectInfo(audioInfo)
                                }
                            }
                            if (!FP.empty(cacheAudioEffectList)) {
                                val tempList = ArrayList<AudioEffectInfo>()
                                // A copy is passed because updateCacheAudioEffectList clears
                                // cacheAudioEffectList before reading its argument. Passing the
                                // list itself would leave the cache empty.
                                tempList.addAll(cacheAudioEffectList)
                                updateCacheAudioEffectList(tempList)
                                updateAudioEffectShortcutStatus()
                                EventBus.get().post(AudioEffectListHolder(cacheAudioEffectList))
                            }
                        }
                    }
                }, { error ->
                    Logger.e(TAG, "queryDownloadedAudioEffect onError", error)
                }))
            //查询快捷音效配置
            addDisposable(dbManager.queryAudioEffectShortcutConfig(LoginHelper.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ config ->
                    Logger.i(TAG, "QueryShortcutConfig = $config")
                    // updateAudioEffectShortcutList does nothing while cacheAudioEffectList is
                    // empty. In that case the shortcut list is built later, when
                    // queryAudioEffectList receives the server list.
                    shortcutConfig = config
                    updateAudioEffectShortcutList()
                    updateAudioEffectShortcutStatus()
                    EventBus.get().post(FloatWidgetStateHolder(getFloatingWidgetOpenStatus()))
                }, { error ->
                    Logger.e(TAG, "QueryShortcutConfig onError", error)
                }))
            queryFloatWidgetStateConfig()

            //初始化热歌播放器
            hotMusicPlayer = MusicPlayerImpl.create(1, true)
            // The song player starts at the in-memory volume, which is 20 unless it was changed
            // this session. The last-play handler below overrides it once the stored record
            // arrives.
            hotMusicPlayer?.setPlayerVolume(currentMusicPlayVolume)
            hotMusicPlayer?.registerPlayerListener(hotMusicPlayerListener)
            //查询下载好的热歌
            addDisposable(dbManager.queryHotMusic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    Logger.i(TAG, "queryDownloadedHotMusic result = $result")
                    // Every row is added to the play list. Only rows whose file exists get state 2
                    // and entries in the md5 and id indexes; rows with a missing file stay listed
                    // without them.
                    if (!FP.empty(result)) {
                        synchronized(localMusicByMd5) {
                            result.forEach { audioInfo ->
                                hotMusicPlayList.add(audioInfo)
                                if (FileUtil.exists(audioInfo.localPath)) {
                                    audioInfo.state = 2
                                    localMusicByMd5[audioInfo.md5] = audioInfo
                                    localMusicById[audioInfo.id] = audioInfo
                                }
                            }
                            // This call also needs lastPlayMusicInfo, so it is made here and in
                            // the last-play handler. Whichever of the two finishes second picks
                            // the current song.
                            updateCurrentPlayMusicInfo()
                        }
                    }
                }, { error ->
                    Logger.e(TAG, "queryDownloadedAudioEffect onError", error)
                }))
            //查询上一次播放信息
            val uid = LoginHelper.getUid()
            addDisposable(dbManager.queryLastPlayMusicInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    Logger.i(TAG, "queryLastPlayMusicInfo result = $info")
                    // The stored volume and play mode replace the defaults, and the mode is
                    // broadcast so the UI shows it.
                    lastPlayMusicInfo = info
                    hotMusicPlayer?.setPlayerVolume(info!!.musicPlayVolume)
                    currentMusicPlayVolume = lastPlayMusicInfo!!.musicPlayVolume
                    EventBus.get().post(HotMusicPlayModeChangeEvent(lastPlayMusicInfo!!.getMusicPlayMode()))
                    updateCurrentPlayMusicInfo()
                }, { error ->
                    Logger.e(TAG, "queryLastPlayMusicInfo uid = $uid onError", error)
                }))
        }
    }

    /**
     * Ends the session only once. It reports status 0 for the current song, removes the listeners
     * and destroys both players, and clears the effect, song, shortcut and widget caches.
     * roomBizType and myPageMusicInfos are not touched.
     */
    override fun stopLive() {
        if (isLive.compareAndSet(true, false)) {
            Logger.i(TAG, "stopLive call !!!")
            // The report must come before currentPlayMusic is cleared below; otherwise
            // reportCurrentPlayStatus would find no song and send nothing.
            reportCurrentPlayStatus(0)
            // The listeners are removed before destroy, so any callback raised during teardown no
            // longer reaches the handlers above.
            audioEffectPlayer?.removePlayerListener(audioEffectPlayerListener)
            audioEffectPlayer?.destroy()
            synchronized(cacheAudioEffectList) {
                cacheAudioEffectList.clear()
            }
            synchronized(audioEffectDownloading) {
                audioEffectDownloading.clear()
            }
            synchronized(downloadedAudioEffects) {
                downloadedAudioEffects.clear()
            }
            audioEffectDisposables.clear()
            hotMusicPlayer?.removePlayerListener(hotMusicPlayerListener)
            hotMusicPlayer?.destroy()
            inDownloadingMusic.clear()
            synchronized(localMusicByMd5) {
                localMusicByMd5.clear()
            }
            synchronized(localMusicById) {
                localMusicById.clear()
            }
            currentPlayMusic = null
            lastPlayMusicInfo = null
            hotMusicPlayList.clear()
            currentMusicPlayVolume = 20L
            audioEffectShortcutList.clear()
            shortcutConfig = null
            floatWidgetStateConfig.reset()
            // Posted after floatWidgetStateConfig.reset(), so the UI receives the state computed
            // from the default config.
            EventBus.get().post(FloatWidgetStateHolder(getFloatingWidgetOpenStatus()))
            userUploadedMusicInfos.clear()
            deleteRecords = null
            disposeDisposables()
            // Reset so that the floating view is reported again in the next session.
            needReportFloatingViewShow.set(true)
        }
    }

    /**
     * Stops both players, but only while live. stopPlayAudioEffect and stopPlayHotMusic do not
     * check the flag. This method reports no song status.
     */
    override fun stopPlay() {
        if (isLive.get()) {
            Logger.i(TAG, "stopPlay call !!!")
            Logger.i(TAG, "#音频态#停止背景音乐播放")
            audioEffectPlayer?.stopPlay()
            hotMusicPlayer?.stopPlay()
        }
    }

    override fun stopPlayAudioEffect() {
        Logger.i(TAG, "stopPlayAudioEffect")
        audioEffectPlayer?.stopPlay()
    }

    /**
     * Reports status 0 for the current song whether or not the player was actually playing.
     */
    override fun stopPlayHotMusic() {
        Logger.i(TAG, "stopPlayHotMusic")
        hotMusicPlayer?.stopPlay()
        reportCurrentPlayStatus(0)
    }

    /**
     * Effects pass the same mic permission check as songs. The effect plays only if that check
     * calls back.
     */
    override fun startPlayAudioEffect(audioEffectInfo: AudioEffectInfo) {
        Logger.i(TAG, "startPlayAudioEffect effect=${audioEffectInfo.getBaseMusicInfo()} roomBizType:${getRoomBizType()}")
        checkOpenMicPermission {
            audioEffectPlayer?.playMusic(audioEffectInfo)
        }
    }

    /**
     * currentPlayMusic and the status report change only after the permission check passes, so a
     * refused request keeps the previous current song.
     */
    override fun startPlayHotMusic(hotMusicInfo: MusicInfo) {
        checkOpenMicPermission {
            hotMusicPlayer?.playMusic(hotMusicInfo)
            currentPlayMusic = hotMusicInfo
            reportBgmStatus(hotMusicInfo, 1)
        }
    }

    /**
     * Acts on the song player only; effects are not resumed. Reports status 1, where
     * pausePlayCurrentMusic reports 0.
     */
    override fun resumePlayCurrentMusic() {
        Logger.i(TAG, "resumePlayCurrentMusic")
        hotMusicPlayer?.resumePlayMusic()
        reportCurrentPlayStatus(1)
    }

    override fun pausePlayCurrentMusic() {
        Logger.i(TAG, "pausePlayCurrentMusic")
        hotMusicPlayer?.pausePlayMusic()
        reportCurrentPlayStatus(0)
    }

    /**
     * Returns 0 when no song player has been created.
     */
    override fun getCurrentPlayerState(): Int {
        return hotMusicPlayer?.getPlayerState() ?: 0
    }

    /**
     * Changing the type re-runs both role checks, because interceptors, widget rules and live
     * rules all branch on it.
     */
    override fun setRoomBizType(type: MeltaVoBizType) {
        Logger.i(TAG, "setRoomBizType to $type")
        roomBizType = type
        refreshFloatWidgetState()
        updateLiveStateByRole()
    }

    override fun getRoomBizType(): MeltaVoBizType {
        return roomBizType
    }

    /**
     * Returns a copy, so callers can iterate it while the cache is rebuilt. The items themselves
     * are shared, so state changes on them still show.
     */
    override fun getCacheAudioEffectList(): MutableList<AudioEffectInfo> {
        val tempList = ArrayList<AudioEffectInfo>()
        tempList.addAll(cacheAudioEffectList)
        return tempList
    }

    override fun getAudioEffectShortcutList(): MutableList<AudioEffectInfo> {
        val tempList = ArrayList<AudioEffectInfo>()
        tempList.addAll(audioEffectShortcutList)
        return tempList
    }

    /**
     * Only a stored status of 1 can yield OPEN. In voice, PC and skill rooms the role also
     * decides. With no room owner, only a temporary owner who is seated qualifies; otherwise an
     * owner, manager, member or chat-room manager does. Every other room type opens on the stored
     * status alone.
     */
    override fun getFloatingWidgetOpenStatus(): AudioEffectFloatWidgetState {
        val status = floatWidgetStateConfig.floatingWidgetOpenStatus
        if (status == 1) {
            val type = getRoomBizType().type
            if (type == MeltaVoBizType.VOICE_ROOM.type
                || type == MeltaVoBizType.PC_ROOM.type
                || type == MeltaVoBizType.SKILL_ROOM.type
            ) {
                val channelInfoProvider =
                    ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)
                val uid = LoginHelper.getUid()
                val myRole =
                    ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.currentLoginUserRoleForSDK
                        ?: 0

                // Uses the same chat-room manager test as updateLiveStateByRole.
                val isManager =
                    (DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(
                        LoginHelper.getUid()
                    ) ?: 0) >= 1 && ServiceLocator.get<ITemplateManager>(ITemplateManager::class.java)
                        ?.isChatRoom() == true

                val noOwner =
                    GameCenterDispatcher.getReceiverCache().roomInfo?.noneRoomOw ?: false
                val isTempRoomOw =
                    DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meIsTempRoomOw() ?: false
                Logger.i(
                    TAG,
                    "getFloatingWidgetOpenStatus myRole:$myRole, noOwner:$noOwner " +
                        ",isTempRoomOw:$isTempRoomOw, isChatRoomManager:$isManager"
                )

                // When noOwner is true, the owner, manager and member test below is not consulted
                // at all.
                if (noOwner) {
                    if (isTempRoomOw &&
                        DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meInSeat() == true
                    ) {
                        return AudioEffectFloatWidgetState.OPEN
                    }
                } else if (channelInfoProvider?.isRoomOwner(uid) == true
                    || channelInfoProvider?.loginUserIsManagerAbove() == true
                    || channelInfoProvider?.loginUserIsMemberAbove() == true
                    || isManager
                ) { //房主或管理或会员
                    return AudioEffectFloatWidgetState.OPEN
                }

            } else {
                return AudioEffectFloatWidgetState.OPEN
            }
        }
        return AudioEffectFloatWidgetState.CLOSE
    }

    /**
     * The first-run song pre-download starts before the panel is shown, so its first songs may
     * already be downloading when the panel opens.
     */
    override fun showMeltaVoControlPanel(context: Context, fragmentManager: FragmentManager) {
        preDownloadAgoraIfNeed()
        FragmentHelper.show(context, fragmentManager, null, MeltaVoControlPanel::class.java, "MeltaVoControlPanel")
    }

    /**
     * For a chat-room manager in a UGC template, opens and expands the widget the first time for
     * each user and channel. The stored key then keeps later calls from overriding the user's own
     * choice.
     */
    private fun openFloatWidgetInUgc() {
        val template = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (template?.isUGC() == true) {
            val isManager =
                (DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(
                    LoginHelper.getUid()
                ) ?: 0) >= 1 && ServiceLocator.get<ITemplateManager>(ITemplateManager::class.java)
                    ?.isChatRoom() == true
            if (isManager) {
                val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                val key = "${firstEnterUgcKey}_${LoginHelper.getUid()}_${provider?.currentTopSid}_${provider.currentSubSid}"
                Logger.i(TAG, "openFloatWidgetInUgc key = $key")
                // The preference read defaults to false, so a key that was never written counts as
                // the first entry.
                if (!(MeltaVoPrefProvider.getInstance() as PrefHelper).getBoolean(key, false)) {
                    Logger.i(TAG, "openFloatWidgetInUgc 默认打开悬浮窗")
                    saveFloatingWidgetOpenStatus(AudioEffectFloatWidgetState.OPEN, true)
                    (MeltaVoPrefProvider.getInstance() as PrefHelper).putBoolean(key, true)
                }
            }
        }
    }

    /**
     * The side effects run inside map. They therefore happen only when the caller subscribes, and
     * only while live, and the result is returned to the caller unchanged. An empty token is sent
     * when no auth core is registered.
     */
    override fun queryAudioEffectList(): Observable<QueryAudioEffectResult> {
        Logger.i(TAG, "queryAudioEffectList")
        return getMeltaVoApi().queryAudioEffectList(UriProvider.URL_QUERY_LIVE_AUDIO_EFFECT_LIST,
            ServiceLocator.get<IAuthCore>(IAuthCore::class.java)?.webToken ?: "")
            .map { result: QueryAudioEffectResult ->
                Logger.i(TAG, "on queryAudioEffectList result = $result")
                if (isLive.get()) {
                    // A null list becomes an empty one, which also empties the cache.
                    updateCacheAudioEffectList(result.list ?: emptyList())
                    updateAudioEffectShortcutList()
                    updateAudioEffectShortcutStatus()
                }
                return@map result
            }
    }

    /**
     * 预加载声网大曲库歌曲
     */
    private fun preDownloadAgoraIfNeed() {
        // Runs only in an unlocked channel, with an empty play list, and while the per-user
        // first-run flag is still true.
        Logger.i(TAG, "preDownloadAgoraIfNeed")
        if (currentChannelHasPassWord()) {
            Logger.v(TAG, "房间已上锁，不预下载声网歌曲")
            return
        }
        val key = "${firstPreDownloadKey}_" + LoginHelper.getUid()
        val isFirstDownload =
            (MeltaVoPrefProvider.getInstance() as PrefHelper).getBoolean(key, true)
        Logger.i(TAG, "isFirstDownload=$isFirstDownload")
        if (FP.empty(hotMusicPlayList) && isFirstDownload) {
            // musicType 1 takes the song-pool branch of queryMusicListInternal, which does not
            // send page and size.
            addDisposable(queryMusicList(0, 0, "", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ result ->
                    Logger.i(TAG, "preDownloadAgoraIfNeed done")
                    // The first result becomes the current song, and the first two results are
                    // downloaded. The flag is cleared only in this branch, so an empty or failed
                    // query is tried again the next time the panel opens.
                    if (!result.list.isNullOrEmpty()) {
                        val first = result.list?.getOrNull(0)
                        val second = result.list?.getOrNull(1)
                        Logger.i(TAG, "preDownloadAgoraIfNeed first=$first")
                        Logger.i(TAG, "preDownloadAgoraIfNeed second=$second")
                        currentPlayMusic = first
                        EventBus.get().post(HotMusicPlayStateChangeEvent(currentPlayMusic, null))
                        first?.let {
                            downloadMusic(it)
                        }
                        second?.let {
                            downloadMusic(it)
                        }
                        (MeltaVoPrefProvider.getInstance() as PrefHelper).putBoolean(key, false)
                    }
                }, {
                    Logger.e(TAG, "preDownloadAgoraIfNeed onError", it)
                }))
        }
    }

    /**
     * 查询悬浮窗显示状态
     */
    private fun queryFloatWidgetStateConfig() {
        // The key has the form uid_topSid_subSid, matching the one saveFloatingWidgetOpenStatus
        // writes, so each user keeps one stored state per channel.
        val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        val key = "${LoginHelper.getUid()}_${channelInfoProvider?.currentTopSid}_${channelInfoProvider?.currentSubSid}"
        Logger.i(TAG, "queryFloatWidgetStateConfig key=$key")
        addDisposable(dbManager.queryAudioFloatWidgetStateConfig(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config ->
                Logger.i(TAG, "queryFloatWidgetStateConfig = $config")
                // A null config keeps the reset defaults and posts nothing.
                config?.let { newConfig ->
                    floatWidgetStateConfig.uidAndSid = newConfig.uidAndSid
                    floatWidgetStateConfig.floatingWidgetOpenStatus = newConfig.floatingWidgetOpenStatus
                    EventBus.get().post(FloatWidgetStateHolder(getFloatingWidgetOpenStatus()))
                }
            }, { error ->
                Logger.e(TAG, "queryFloatWidgetStateConfig onError", error)
            }))
    }

    /**
     * 刷新悬浮窗显示状态
     */
    private fun refreshFloatWidgetState() {
        // Recomputes the state instead of reading the stored value, so a role or seat change alone
        // can open or close the widget.
        val newStatus = getFloatingWidgetOpenStatus()
        Logger.d(TAG, "refreshFloatWidgetState newStatus = $newStatus")
        EventBus.get().post(FloatWidgetStateHolder(newStatus))
    }

    /**
     * Stores the requested status for this user and channel, but the event carries
     * getFloatingWidgetOpenStatus. A user whose role does not qualify therefore still receives
     * CLOSE after saving OPEN. needExpand is passed through unchanged.
     */
    override fun saveFloatingWidgetOpenStatus(newStatus: AudioEffectFloatWidgetState, needExpand: Boolean?) {
        Logger.i(TAG, "saveFloatingWidgetOpenStatus: $newStatus, needExpand = $needExpand")
        val config = floatWidgetStateConfig
        val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        config.uidAndSid = "${LoginHelper.getUid()}_${provider.currentTopSid}_${provider.currentSubSid}"
        config.floatingWidgetOpenStatus = newStatus.status
        Logger.i(TAG, "saveFloatingWidgetOpenStatus uidAndSid = ${config.uidAndSid}, newStatus = $newStatus")
        dbManager.saveAudioFloatWidgetStateConfig(config)
        EventBus.get().post(FloatWidgetStateHolder(getFloatingWidgetOpenStatus(), needExpand))
    }

    /**
     * Skips the network when the target file already exists and otherwise downloads it with
     * HttpDownloader. Each outcome is posted as a start, success or failure event. While a
     * transfer runs, the id stays in audioEffectDownloading, so a second call during it only
     * reposts the start event.
     */
    override fun downloadAudioEffect(audioEffectInfo: AudioEffectInfo) {
        Logger.i(TAG, "downloadAudioEffect audioEffectInfo=${audioEffectInfo.getBaseMusicInfo()}")
        val bs2Url = audioEffectInfo.bs2Url
        Logger.i(TAG, "downloadAudioEffect bs2Url = $bs2Url")
        if (!FP.emptyString(bs2Url)) {
            if (!audioEffectDownloading.containsKey(audioEffectInfo.id)) {
                val filePath = getAudioEffectFilePath(audioEffectInfo, "audioEffect")
                Logger.i(TAG, "downloadAudioEffect store path = $filePath")
                val downloadFile = File(filePath)
                // A still-running existence check for the same id is cancelled before a new one
                // starts.
                val disposable = audioEffectDisposables[audioEffectInfo.id]
                if (disposable != null && !disposable.isDisposed) {
                    disposable.dispose()
                }
                val newDisposable = Observable.create<Boolean> { emitter: ObservableEmitter<Boolean> ->
                    emitter.onNext(!downloadFile.exists())
                    emitter.onComplete()
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ checkResult ->
                        if (checkResult) {
                            // The id is marked as downloading right after download() is issued
                            // below, on the main thread. The success and error callbacks remove
                            // the mark again.
                            audioEffectInfo.addTimeStamp = System.currentTimeMillis()
                            HttpDownloader.getInstance().download(audioEffectInfo.bs2Url, downloadFile.parent,
                                downloadFile.name,
                                {
                                    Logger.info(TAG,
                                        "download audioEffect complete [url:%s] [dest:%s]",
                                        audioEffectInfo.bs2Url,
                                        downloadFile.absolutePath)
                                    // On success the effect gets its path, is cached and saved,
                                    // and then its downloading mark is removed, just as the
                                    // existing-file branch does without a transfer.
                                    audioEffectInfo.state = 2
                                    audioEffectInfo.localPath = downloadFile.absolutePath
                                    downloadedAudioEffects[audioEffectInfo.id] = audioEffectInfo
                                    EventBus.get()
                                        .post(AudioEffectDownloadSuccessEvent(audioEffectInfo))
                                    ServiceLocator.get<MeltaVoDbCallback>(MeltaVoDbCallback::class.java)
                                        ?.saveAudioEffectInfo(arrayListOf(audioEffectInfo))
                                    audioEffectDownloading.remove(audioEffectInfo.id)
                                }, { error ->
                                    Logger.error(TAG, "download audioEffect error [url:%s] [dest:%s] [errorInfo:%s]",
                                        audioEffectInfo.bs2Url,
                                        downloadFile.absolutePath,
                                        error.message)
                                    // A failure resets state to 0 and frees the id, so a later
                                    // call can try again.
                                    audioEffectInfo.state = 0
                                    EventBus.get().post(AudioEffectDownloadFailedEvent(audioEffectInfo, "下载失败"))
                                    audioEffectDownloading.remove(audioEffectInfo.id)
                                }, null)
                            audioEffectInfo.state = 1
                            audioEffectDownloading[audioEffectInfo.id] = true
                            EventBus.get().post(AudioEffectDownloadStartEvent(audioEffectInfo))
                        } else {
                            // An existing file counts as a finished download: the path is set, the
                            // effect is cached and saved, and success is posted with no transfer.
                            audioEffectInfo.state = 2
                            audioEffectInfo.localPath = downloadFile.absolutePath
                            downloadedAudioEffects[audioEffectInfo.id] = audioEffectInfo
                            EventBus.get().post(AudioEffectDownloadSuccessEvent(audioEffectInfo))
                            ServiceLocator.get<MeltaVoDbCallback>(MeltaVoDbCallback::class.java)
                                ?.saveAudioEffectInfo(arrayListOf(audioEffectInfo))
                        }
                    }, { error ->
                        Logger.e(TAG, "downloadAudioEffect onError", error)
                        audioEffectInfo.state = 0
                        EventBus.get().post(AudioEffectDownloadFailedEvent(audioEffectInfo, "下载失败"))
                    })
                // Kept per id so that the next call for the same effect can cancel this check.
                audioEffectDisposables[audioEffectInfo.id] = newDisposable
            } else {
                // Already transferring: nothing new starts, and the item is only marked and
                // announced again.
                Logger.i(TAG, "audioEffectInfo=${audioEffectInfo.getBaseMusicInfo()} is already in downloading")
                audioEffectInfo.state = 1
                EventBus.get().post(AudioEffectDownloadStartEvent(audioEffectInfo))
            }
        } else {
            // An empty url fails immediately, with no file or map changes.
            Logger.w(TAG, "downloadAudioEffect onError bs2Url is empty")
            audioEffectInfo.state = 0
            EventBus.get().post(AudioEffectDownloadFailedEvent(audioEffectInfo, "资源地址为空，下载失败"))
        }
    }

    override fun queryUploadMusicList(): Observable<QueryHotMusicResult> {
        Logger.i(TAG, "queryUploadMusicList")
        return getMeltaVoApi().queryUploadList(UriProvider.URL_QUERY_UPLOAD_MUSIC_LIST,
            ServiceLocator.get<IAuthCore>(IAuthCore::class.java)?.webToken ?: "")
    }

    /**
     * Fetches a page and merges it with local state. PC and skill rooms query as voice rooms, so a
     * SKILL_ROOM request is sent with the VOICE_ROOM type. Each returned item is swapped for the
     * instance already cached under its id, so download state set earlier stays on the object the
     * UI gets back.
     */
    override fun queryMusicList(
        page: Int,
        size: Int,
        search: String,
        musicType: Int,
    ): Observable<QueryHotMusicResult> {
        Logger.i(TAG, "queryMusicList page=$page, size=$size, search=$search, musicType=$musicType")
        val bizType = roomBizType.type.let {
            if (it == MeltaVoBizType.PC_ROOM.type || it == MeltaVoBizType.SKILL_ROOM.type) MeltaVoBizType.VOICE_ROOM.type else it
        }
        return queryMusicListInternal(page, size, search, bizType = bizType, musicType = musicType).map { result: QueryHotMusicResult ->
            if (!FP.empty(result.list)) {
                val tempList = ArrayList<MusicInfo>()
                result.list!!.forEach {
                    // A new id is cached here, so later queries return this same object for it.
                    val tempMusicInfo = if (localMusicById.containsKey(it.id)) {
                        localMusicById[it.id]!!
                    } else {
                        localMusicById[it.id] = it
                        it
                    }
                    // An item with no path borrows the path of a downloaded song with the same md5
                    // and gets state 2. A song listed under a new id, but with an md5 already in
                    // localMusicByMd5, therefore needs no new download.
                    if (FP.emptyString(tempMusicInfo.localPath)) {
                        val localMusic = localMusicByMd5[tempMusicInfo.md5]
                        localMusic?.let { music ->
                            tempMusicInfo.localPath = music.localPath
                            tempMusicInfo.state = 2
                        }
                    }
                    tempList.add(tempMusicInfo)
                }
                result.list = tempList
            }
            return@map result
        }
    }

    /**
     * musicType 0 queries the regular list with paging. Any other value queries the channel song
     * pool by top and sub sid without page or size, sending -1 when a search term is given and 3
     * otherwise. Pool items are converted into MusicInfo inside a QueryHotMusicResult, so callers
     * see one result type either way.
     */
    private fun queryMusicListInternal(
        page: Int,
        size: Int,
        search: String,
        bizType: Int,
        musicType: Int,
    ): Observable<QueryHotMusicResult> {
        return if (musicType == 0) {
            getMeltaVoApi().queryMusicList(UriProvider.URL_QUERY_LIVE_MUSIC_LIST, page, size, search,
                ServiceLocator.get<IAuthCore>(IAuthCore::class.java)?.webToken ?: "", bizType)
        } else {
            val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            getMeltaVoApi().queryAgoraMusicList(ChannelUrlProvider.songPoolUrl,
                provider?.currentTopSid ?: 0L,
                provider?.currentSubSid ?: 0L,
                if (!FP.emptyString(search)) -1 else 3,
                search)
                .map { agoraMusicListResult ->
                    Logger.i(TAG, "queryAgoraMusicList result = $agoraMusicListResult")
                    val list = ArrayList<MusicInfo>()
                    if (!FP.empty(agoraMusicListResult.data?.songInfoList)) {
                        agoraMusicListResult.data?.songInfoList?.forEach { agoraSongInfo ->
                            list.add(agoraSongInfo.convertToMusicInfo())
                        }
                    }
                    // status and msg are copied from the pool reply, and a null msg becomes an
                    // empty string.
                    QueryHotMusicResult().also { result ->
                        result.status = agoraMusicListResult.result
                        result.msg = agoraMusicListResult.msg ?: ""
                        result.list = list
                    }
                }
        }
    }

    /**
     * Loads the delete records first and stores them for getDeleteRecords. With no records, it
     * waits for the music-info query and then returns hotMusicPlayList. Otherwise it removes the
     * play-list items matching a record by musicId and uid. In both cases the callback is posted
     * through YYTaskExecutor rather than called inside the database callback.
     */
    override fun getMusicPlayList(iHotMusicInfoResultCallback: MeltaVoDbCallback.MusicInfoListCallback) {
        Logger.d(TAG, "getMusicPlayList")
        dbManager.getDeletedHotMusicInfoRecord { deleteRecords ->
            this.deleteRecords = deleteRecords
            if (FP.empty(deleteRecords)) {
                Logger.d(TAG, "getDeletedHotMusicInfoRecord FP.empty(deleteRecords)")
                dbManager.queryMusicInfo {
                    YYTaskExecutor.postDelayed({
                        iHotMusicInfoResultCallback.onResult(hotMusicPlayList)
                    }, 0L)
                }
            } else {
                //从播放列表里删除已删除的音乐信息
                for (hotMusicInfo in hotMusicPlayList) {
                    // Removing inside this loop works because CopyOnWriteArrayList iterates over a
                    // snapshot. For example, with records for ids 4 and 9 under this uid, both
                    // songs are dropped while the loop keeps walking the original order.
                    var isExist = false
                    if (deleteRecords?.isNotEmpty() == true) {
                        for (deleteRecord in deleteRecords) {
                            if (deleteRecord.musicId == hotMusicInfo.id && deleteRecord.uid == hotMusicInfo.userId) {
                                isExist = true
                                break
                            }
                        }
                    }
                    Logger.d(TAG, "getLocalMusicPlayList isExist = $isExist ,hotMusicInfo:$hotMusicInfo")
                    if (isExist) { //匹配成功，说明已经被删除，就要从播放列表里删除
                        hotMusicPlayList.remove(hotMusicInfo)
                    }
                }
                YYTaskExecutor.postDelayed({
                    Logger.d(TAG, "getMusicPlayList mHotMusicPlayList:$hotMusicPlayList")
                    iHotMusicInfoResultCallback.onResult(hotMusicPlayList)
                }, 0L)
            }
        }
    }

    /**
     * Looks up downloaded songs only, so it returns null for a song that is listed but not stored.
     */
    override fun getLocalMusicInfoByMd5(md5: String): MusicInfo? {
        return localMusicByMd5[md5]
    }

    /**
     * 下载热歌
     */
    @SuppressLint("CheckResult")
    override fun downloadMusic(hotMusicInfo: MusicInfo) {
        // musicType 0 downloads straight from bs2Url. Other types first fetch a play url and then
        // go through the same internal download.
        if (hotMusicInfo.musicType == 0) {
            downloadHotMusicInternal(hotMusicInfo)
        } else {
            getAgoraDownloadInfo(hotMusicInfo)
        }
    }

    /**
     * 下载热歌
     */
    @SuppressLint("CheckResult")
    private fun downloadHotMusicInternal(hotMusicInfo: MusicInfo) {
        // First clears any deleted-record for the song, then checks the database. A stored song is
        // reused with no transfer; otherwise the file is downloaded or only re-stored. Results are
        // posted as HotMusicDownloadStateChangeEvent, with 1 while in progress, 0 once stored and
        // 2 with a message on failure.
        Logger.i(TAG, "downloadHotMusic hotMusicInfo=${hotMusicInfo.getBaseMusicInfo()}")
        // 先移除已删除表中的记录
        dbManager.removeMusicInfoDeletedTableRecordFromDb(hotMusicInfo) {
            Logger.i(TAG, "downloadHotMusic removeMusicInfoDeletedTableRecordFromDb")
            dbManager.isHotMusicExistedFromDb(hotMusicInfo) { result ->
                val isExisted = result.existed
                Logger.i(TAG, "downloadHotMusic isExisted=$isExisted")
                if (isExisted) {
                    val item = result.record
                    Logger.i(TAG, "isHotMusicExistedFromDb localPath=${item.filePath}")
                    // An existing record supplies the file path; the song is then saved again and
                    // moved into the play list.
                    hotMusicInfo.addTimeStamp = System.currentTimeMillis()
                    hotMusicInfo.state = 1
                    hotMusicInfo.localPath = item.filePath
                    hotMusicInfo.isDownLoaded = true
                    EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 1, null))
                    localMusicByMd5[hotMusicInfo.md5] = hotMusicInfo

                    dbManager.saveMusicInfo(arrayListOf(hotMusicInfo), object : VoidCallback {
                        override fun onSuccess() {
                            // Replaces the entry in place when present and otherwise adds it at
                            // the top. downloadHotMusicFile and unzipOrStoreHotMusic use the same
                            // pattern.
                            if (hotMusicPlayList.contains(hotMusicInfo)) {
                                val index = hotMusicPlayList.indexOf(hotMusicInfo)
                                hotMusicPlayList[index] = hotMusicInfo
                            } else {
                                hotMusicPlayList.add(0, hotMusicInfo)
                            }
                            dbManager.saveOrUpdateDownLoadedHotMusicInfoRecord(arrayListOf(hotMusicInfo), null)

                            // Posted on a later task, so the in-progress event above reaches
                            // subscribers before the stored event.
                            YYTaskExecutor.postDelayed({
                                hotMusicInfo.state = 2
                                EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 0, null))
                            }, 0L)
                        }

                        override fun onError(e: Throwable) {
                            Logger.e(TAG, "downloadHotMusic saveMusicInfo onError", e)
                            // A failed save marks the song as failed even though its file exists.
                            hotMusicInfo.state = 0
                            EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, "下载失败"))
                        }
                    })
                } else {
                    hotMusicInfo.isDownLoaded = false
                    val bs2Url = hotMusicInfo.bs2Url
                    Logger.i(TAG, "downloadHotMusic bs2Url = $bs2Url")
                    if (!FP.emptyString(bs2Url)) {
                        // A song already in inDownloadingMusic is not started again.
                        if (!inDownloadingMusic.containsKey(hotMusicInfo.id)) {
                            val filePath = getHotMusicFilePath(hotMusicInfo)
                            Logger.i(TAG, "downloadHotMusic file store path = $filePath")
                            val downloadFile = File(filePath)
                            Observable.create { emitter: ObservableEmitter<Boolean> ->
                                dbManager.isExistedDownLoadedHotMusicInfoRecord(hotMusicInfo) { existRecord ->
                                    val needDownload = if (!existRecord) {
                                        // With no downloaded record, a leftover file counts as
                                        // stale and is deleted, so the song is fetched again. With
                                        // a record, only a missing file triggers a download.
                                        if (downloadFile.exists()) {
                                            FileUtil.delete(downloadFile)
                                        }
                                        true
                                    } else {
                                        !downloadFile.exists()
                                    }
                                    emitter.onNext(needDownload)
                                    emitter.onComplete()
                                }
                            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ checkResult ->
                                if (checkResult) {
                                    downloadHotMusicFile(hotMusicInfo, downloadFile)
                                } else {
                                    // Both the file and the record exist, so only the rename or
                                    // unzip step runs.
                                    unzipOrStoreHotMusic(hotMusicInfo, downloadFile)
                                    // unzipOrStoreHotMusic posts its own outcome; the event here
                                    // only shows progress at 100.
                                    hotMusicInfo.state = 1
                                    hotMusicInfo.downloadProgress = 100
                                    EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 1, null))
                                }
                            }, { error ->
                                Logger.e(TAG, "download hotMusic onError", error)
                                // An error in the existence check posts failure code 2; no
                                // in-progress mark has been set at this point.
                                hotMusicInfo.state = 0
                                EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, "下载失败"))
                            })
                        } else {
                            Logger.i(TAG, "hotMusicInfo=${hotMusicInfo.getBaseMusicInfo()} is already in downloading")
                            hotMusicInfo.state = 1
                            EventBus.get()
                                .post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 1, null))
                        }
                    } else {
                        Logger.w(TAG, "download hotMusic onError bs2Url is empty")
                        hotMusicInfo.state = 0
                        EventBus.get()
                            .post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, "下载资源地址为空"))
                    }
                }
            }
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private fun getMeltaVoApi(): MusicApi {
        if (meltaVoApi == null) {
            meltaVoApi = HttpServiceFactory.get().create(MusicApi::class.java)
        }
        return meltaVoApi!!
    }

    /**
     * Layout is dir/meltaVo/{hotMusic|agoraHotMusic}/{musicId}_{name}/music{ext}. For example,
     * musicId 5 with url a/b/abc.mp3?t=1 gives .../meltaVo/hotMusic/5_abc/music.mp3.
     */
    internal fun getHotMusicFilePath(hotMusicInfo: MusicInfo): String {
        var downloadUrl = hotMusicInfo.getDownloadUrl()
        // 去掉 url 中 ? 之后的部分
        if (!downloadUrl.endsWith(".zip", true)
            || !downloadUrl.endsWith(".mp3", true)
        ) {
            val index = downloadUrl.indexOfFirst { it == '?' }
            if (index != -1) {
                downloadUrl = downloadUrl.substring(0, index)
                Logger.d(TAG, "process HotMusic downloadUrl result = $downloadUrl")
            }
        }

        val subDirName = if (hotMusicInfo.musicType == 0) {
            "hotMusic"
        } else {
            "agoraHotMusic"
        }
        Logger.i(TAG, "getHotMusicFileDownLoadPath subDirName = $subDirName")
        val dirPath = AppContextHolder.get().dir().absolutePath
        val musicId = hotMusicInfo.getMusicId()
        // The name part is the text between the last '/' and the last '.', and tail starts at that
        // '.', so the saved file keeps the url's extension.
        val subString = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."))
        val tail = downloadUrl.substring(downloadUrl.lastIndexOf("."))
        return dirPath + File.separator + "meltaVo" + File.separator + subDirName + File.separator +
            "${musicId}_${subString}" + File.separator + "music${tail}"
    }

    /**
     * Layout is dir/meltaVo/{subDirName}/{musicId}_{last url segment}. For example, musicId 9 and
     * x/y/clap.mp3 give .../audioEffect/9_clap.mp3. Here the query string is kept.
     */
    private fun getAudioEffectFilePath(audioEffectInfo: BaseMusicInfo, subDirName: String): String {
        val dirPath = AppContextHolder.get().dir().absolutePath +
            File.separator + "meltaVo" + File.separator + subDirName
        val musicId = audioEffectInfo.getMusicId()
        val bs2Url = audioEffectInfo.getDownloadUrl()
        val targetString = bs2Url.substring(bs2Url.lastIndexOf("/") + 1)
        return dirPath + File.separator + "${musicId}_$targetString"
    }

    /**
     * 解压或存储热歌音频文件
     */
    @SuppressLint("CheckResult")
    internal fun unzipOrStoreHotMusic(hotMusicInfo: MusicInfo, downloadFile: File) {
        // Turns a downloaded file into the stored mp3. A zip is unpacked, each mp3 inside is
        // renamed to the song title, and the zip is deleted; an mp3 is renamed in place; any other
        // ending fails. The file work runs on io and the result is applied on the main thread.
        Logger.i(TAG, "unZipOrStoreDirectHotMusicFile musicInfo=${hotMusicInfo.getBaseMusicInfo()}, downloadFile=${downloadFile.absolutePath}")
        // Marks the song as in progress if it was not already. The completion check below can then
        // tell whether the entry was removed in the meantime, for example when stopLive clears
        // inDownloadingMusic.
        if (!isHotMusicDownloading(hotMusicInfo)) {
            inDownloadingMusic[hotMusicInfo.id] = Pair(true, hotMusicInfo)
        }
        Observable.create { emitter: ObservableEmitter<String> ->
            if (downloadFile.absolutePath.endsWith("zip")) {
                var resultPath = ""
                val unzipFileList = FileUtil.unzip(downloadFile.absolutePath, "")
                for (file in unzipFileList) {
                    Logger.i(TAG, "unzipFile path = ${file.absolutePath}")
                    if (file.absolutePath.endsWith(".mp3")) {
                        // With several mp3 files in an archive, each is renamed to the same title
                        // name, and resultPath ends up holding the last one.
                        resultPath = file.parentFile.absolutePath + File.separator + getHotMusicFileName(hotMusicInfo.title)
                        Logger.i(TAG, "renameResult = ${FileUtil.rename(file, resultPath)}")
                    }
                }
                try {
                    Logger.w(TAG, "unZipHotMusicFile FileUtil.delete(downloadFile) success:${FileUtil.delete(downloadFile)}" +
                        " , filePath:${downloadFile.absolutePath}")
                } catch (e: Exception) {
                    Logger.e(TAG, "unZipHotMusicFile deleted old file on error", e)
                }
                emitter.onNext(resultPath)
            } else if (downloadFile.absolutePath.endsWith("mp3")) {
                val resultPath = downloadFile.parentFile.absolutePath + File.separator + getHotMusicFileName(hotMusicInfo.title)
                Logger.i(TAG, "renameResult = ${FileUtil.rename(downloadFile, resultPath)}")
                emitter.onNext(resultPath)
            } else {
                emitter.onError(IllegalArgumentException("文件后缀错误"))
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (!FP.emptyString(result)) {
                    Logger.i(TAG, "unZipOrStoreDirectHotMusicFile result = $result")
                    // Still tracked: the download is finished, the song is indexed by md5, the
                    // play list is updated, and both database rows are saved.
                    if (isHotMusicDownloading(hotMusicInfo)) {
                        removeInDownloading(hotMusicInfo)
                        hotMusicInfo.localPath = result
                        hotMusicInfo.isDownLoaded = true
                        hotMusicInfo.state = 2
                        localMusicByMd5[hotMusicInfo.md5] = hotMusicInfo
                        if (hotMusicPlayList.contains(hotMusicInfo)) {
                            Logger.i(TAG, "saveHotMusicInfo mHotMusicPlayList.contains(hotMusicInfo)")
                            val index = hotMusicPlayList.indexOf(hotMusicInfo)
                            hotMusicPlayList[index] = hotMusicInfo
                        } else {
                            hotMusicPlayList.add(0, hotMusicInfo)
                        }
                        dbManager.saveMusicInfo(arrayListOf(hotMusicInfo), null)
                        dbManager.saveOrUpdateDownLoadedHotMusicInfoRecord(arrayListOf(hotMusicInfo), null)
                        EventBus.get()
                            .post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 0, null))
                    } else {
                        // No longer tracked: failure code 2 is posted without a message. The files
                        // are kept only when a downloaded record exists; otherwise the song's
                        // folder and the original download are deleted.
                        Logger.i(TAG, "unZipOrStoreDirectHotMusicFile ignore")
                        hotMusicInfo.isDownLoaded = false
                        hotMusicInfo.localPath = result
                        EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, null))
                        dbManager.isExistedDownLoadedHotMusicInfoRecord(hotMusicInfo) { isExist ->
                            Logger.i(TAG, "unZipOrStoreDirectHotMusicFile isExistedDownLoadedHotMusicInfoRecord:$isExist")
                            if (!isExist) {
                                val savedFile = File(result)
                                if (savedFile.exists()) {
                                    Logger.debug(TAG, "deleted hotMusic local file path = %s", savedFile.parentFile.absoluteFile)
                                    Logger.debug(TAG, "deleted hotMusic local file result = %s", FileUtil.delete(savedFile.parentFile))
                                }
                                try {
                                    if (downloadFile.exists()) {
                                        FileUtil.delete(downloadFile)
                                        Logger.i(TAG, "unZipOrStoreDirectHotMusicFile delete:${downloadFile.absolutePath}")
                                    }
                                } catch (e: Exception) {
                                    Logger.e(TAG, "unZipHotMusicFile deleted old file on error", e)
                                }
                            }
                        }
                    }
                } else {
                    Logger.i(TAG, "unZipOrStoreDirectHotMusicFile ignore FP.empty(it)")
                }
            }, { error ->
                Logger.e(TAG, "unZipHotMusicFile onError", error)
                hotMusicInfo.state = 0
                hotMusicInfo.isDownLoaded = false
                // Out-of-space errors get their own tip, and every other error shows the
                // unzip-failure tip.
                val tips = if (error.message?.contains("No space left on device", true) == true) {
                    "手机存储空间不足，请清理后再试"
                } else {
                    "解压文件失败"
                }
                EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, tips))
            })
    }

    /**
     * The string template turns a null title into "null". Slashes and backslashes become '_', so
     * the title cannot add directories; for example, "A/B" gives "A_B.mp3".
     */
    private fun getHotMusicFileName(title: String?): String {
        return "$title".replace('/', '_').replace('\\', '_') + ".mp3"
    }

    /**
     * 是否正在下载该热歌
     */
    internal fun isHotMusicDownloading(hotMusicInfo: MusicInfo): Boolean {
        return inDownloadingMusic.containsKey(hotMusicInfo.id)
    }

    /**
     * 删除某条正在下载的歌曲信息
     */
    internal fun removeInDownloading(hotMusicInfo: MusicInfo) {
        inDownloadingMusic.remove(hotMusicInfo.id)
    }

    /**
     * Marks the song in progress and saves it under the current uid before any bytes are fetched,
     * so it already appears in the play list during the transfer. A completed transfer goes on to
     * unzipOrStoreHotMusic, and a failed save or transfer removes the mark and posts failure code
     * 2.
     */
    private fun downloadHotMusicFile(hotMusicInfo: MusicInfo, downloadFile: File) {
        hotMusicInfo.addTimeStamp = System.currentTimeMillis()
        inDownloadingMusic[hotMusicInfo.id] =
            Pair(first = true, second = hotMusicInfo)
        hotMusicInfo.state = 1
        hotMusicInfo.isDownLoaded = false
        hotMusicInfo.downloadProgress = 0
        hotMusicInfo.userId = LoginHelper.getUid()
        dbManager.saveMusicInfo(arrayListOf(hotMusicInfo), object : VoidCallback {
            override fun onSuccess() {
                Logger.i(TAG, "saveHotMusicInfo onSuccess")
                if (hotMusicPlayList.contains(hotMusicInfo)) {
                    Logger.i(TAG, "saveHotMusicInfo mHotMusicPlayList.contains(hotMusicInfo)")
                    val index = hotMusicPlayList.indexOf(hotMusicInfo)
                    hotMusicPlayList[index] = hotMusicInfo
                } else {
                    hotMusicPlayList.add(0, hotMusicInfo)
                }

                HttpDownloader.getInstance().download(hotMusicInfo.bs2Url, downloadFile.parent,
                    downloadFile.name,
                    {
                        unzipOrStoreHotMusic(hotMusicInfo, downloadFile)
                    }, { error ->
                        Logger.w(TAG, "download hotMusic error ${error.message}")
                        // A failed transfer frees the id, so a later downloadMusic call can start
                        // again.
                        removeInDownloading(hotMusicInfo)
                        hotMusicInfo.state = 0
                        EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, "下载失败"))
                    }, { progressInfo ->
                        if (progressInfo.total > 0) {
                            // The percent is progress times 100 divided by total; for example, 512
                            // of 2048 bytes gives 25. When the total is unknown, the last value is
                            // kept but the event still fires.
                            hotMusicInfo.downloadProgress = (progressInfo.progress * 100 / progressInfo.total).toInt()
                        }
                        EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 1, null))
                    })
                // Posted right after the transfer is requested, so the UI shows the start before
                // any progress arrives.
                EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 1, null))
            }

            override fun onError(e: Throwable) {
                Logger.e(TAG, "saveHotMusicInfo onError", e)
                // A failed save frees the id before any transfer has begun.
                removeInDownloading(hotMusicInfo)
                hotMusicInfo.state = 0
                EventBus.get().post(HotMusicDownloadStateChangeEvent(hotMusicInfo, 2, "下载失败"))
            }
        })
    }

    /**
     * Requests a play url for the song, sending its id negated, within the current channel. On
     * success the url becomes bs2Url and the regular download runs. A reply without a url shows a
     * toast, and network errors are only logged.
     */
    private fun getAgoraDownloadInfo(hotMusicInfo: MusicInfo) {
        val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        getMeltaVoApi().getAgoraMusicDownloadInfo(ChannelUrlProvider.songDownloadUrl, -hotMusicInfo.id,
            provider?.currentTopSid ?: 0L, provider?.currentSubSid ?: 0L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(TAG, "getAgoraResUrl result = $result")
                // Success requires both the success flag and a non-empty play url.
                if (result.isSuccess && !result.data?.playUrl.isNullOrEmpty()) {
                    hotMusicInfo.bs2Url = result.data?.playUrl ?: ""
                    downloadHotMusicInternal(hotMusicInfo)
                } else {
                    ToastUtil.show(result.msg ?: "获取下载链接失败")
                }
            }, { error ->
                Logger.e(TAG, "getAgoraResUrl onError", error)
            })
    }

    /**
     * Picks the next song by the stored play mode, CIRCLE by default, from the play list filtered
     * so that a locked channel keeps only musicType 0. An empty filtered list clears the current
     * song. CIRCLE and RANDOM do nothing without a current song. The chosen song starts through
     * startPlayHotMusic, so it still needs the mic permission.
     */
    override fun playNextHotMusic() {
        val currentMode = lastPlayMusicInfo?.getMusicPlayMode() ?: MusicPlayMode.CIRCLE
        Logger.i(TAG, "playNextHotMusic currentMode = $currentMode")
        val filterList = hotMusicPlayList.filter { !currentChannelHasPassWord() || it.musicType == 0 }
        Logger.i(TAG, "playNextHotMusic filterList=$filterList")
        if (FP.empty(filterList)) {
            Logger.i(TAG, "playNextHotMusic 播放列表为空")
            resetCurrentPlayMusic()
            return
        }
        var targetMusicInfo: MusicInfo? = null
        when (currentMode) {
            MusicPlayMode.CIRCLE -> {
                val target = currentPlayMusic
                if (target == null || FP.empty(filterList)) {
                    return
                }
                val curIndex = filterList.indexOf(target)
                Logger.i(TAG, "playNextHotMusic circle curIndex = $curIndex")
                // A current song missing from the filtered list gives index -1, so playback starts
                // at 0, and the last item wraps to 0. With size 4, for example, index 1 moves to 2
                // and index 3 moves to 0.
                val targetIndex = if (curIndex + 1 >= filterList.size || curIndex + 1 < 0) {
                    0
                } else {
                    curIndex + 1
                }
                Logger.i(TAG, "playNextHotMusic circle targetIndex = $targetIndex")
                targetMusicInfo = filterList.getOrNull(targetIndex)
                Logger.i(TAG, "playNextHotMusic circle targetMusicInfo = $targetMusicInfo")
                if (targetMusicInfo == null) {
                    return
                }
            }

            MusicPlayMode.RANDOM -> {
                val target = currentPlayMusic
                if (target == null || FP.empty(filterList)) {
                    return
                }
                val curIndex = filterList.indexOf(target)
                val listSize = filterList.size
                Logger.i(TAG, "playNextHotMusic random curIndex = $curIndex， listSize = $listSize")
                // 在当前位置之后随机偏移 1 ~ listSize-1 位，超出列表长度时回绕
                var random = if (listSize > 1) curIndex + Random.nextInt(1, listSize) else 0
                Logger.i(TAG, "playNextHotMusic random first random index = $random")
                if (random >= listSize) {
                    random -= listSize
                }
                // With the current song absent (index -1), the sum lies in 0..size-2, so this
                // guard only catches values outside the list.
                val targetIndex = if (random >= filterList.size || random < 0) {
                    0
                } else {
                    random
                }
                Logger.i(TAG, "playNextHotMusic random targetIndex = $targetIndex")
                targetMusicInfo = filterList.getOrNull(targetIndex)
                Logger.i(TAG, "playNextHotMusic circle targetMusicInfo = $targetMusicInfo")
                if (targetMusicInfo == null) {
                    return
                }
            }

            MusicPlayMode.SINGLE -> {
                // SINGLE replays the current song even when the channel filter would exclude it.
                targetMusicInfo = currentPlayMusic
                if (targetMusicInfo == null) {
                    Logger.w(TAG, "playNextHotMusic onError mCurrentPlayMusic == null")
                    return
                }
            }

            else -> return
        }
        startPlayHotMusic(targetMusicInfo!!)
    }

    /**
     * Returns CIRCLE until a last-play record has been loaded.
     */
    override fun getCurrentMusicPlayMode(): MusicPlayMode {
        val mode = lastPlayMusicInfo?.getMusicPlayMode() ?: MusicPlayMode.CIRCLE
        Logger.i(TAG, "getCurrentMusicPlayMode mode = $mode")
        return mode
    }

    /**
     * The mode is persisted only when a last-play record exists. The event and toast happen in
     * every case, so without a record the UI changes but getCurrentMusicPlayMode still returns
     * CIRCLE.
     */
    override fun changeMusicPlayMode(mode: MusicPlayMode) {
        Logger.i(TAG, "changeMusicPlayMode uid = ${LoginHelper.getUid()}, mode = $mode")
        lastPlayMusicInfo?.also {
            // Stored as the enum ordinal, so reordering MusicPlayMode changes what existing saved
            // records mean.
            it.musicPlayMode = mode.ordinal
            dbManager.saveLastPlayMusicInfo(it)
        }
        EventBus.get().post(HotMusicPlayModeChangeEvent(mode))
        // The when covers all three modes, so a new mode needs a tip added here.
        val tips = when (mode) {
            MusicPlayMode.CIRCLE -> "列表循环"
            MusicPlayMode.RANDOM -> "随机播放"
            MusicPlayMode.SINGLE -> "单曲循环"
        }
        ToastUtil.show(tips)
    }

    override fun getCurrentMusicPlayVolume(): Long {
        return currentMusicPlayVolume
    }

    /**
     * Applied to the player at once and persisted through the last-play record when one exists.
     * stopLive resets the in-memory value to 20.
     */
    override fun setCurrentMusicPlayVolume(volume: Long) {
        Logger.i(TAG, "setCurrentMusicPlayVolume volume = $volume")
        currentMusicPlayVolume = volume
        hotMusicPlayer?.setPlayerVolume(volume)
        lastPlayMusicInfo?.also {
            it.musicPlayVolume = volume
            dbManager.saveLastPlayMusicInfo(it)
        }
    }

    /**
     * First is the total length and second is the current position, both in milliseconds. Both are
     * 0 when no song player exists.
     */
    override fun getCurrentMusicPlayProgress(): Pair<Long, Long> {
        return Pair(hotMusicPlayer?.getTotalPlayLengthMS() ?: 0L, hotMusicPlayer?.getCurrentPlayTimeMS()
            ?: 0L)
    }

    /**
     * After the database save, each item takes its addTimeStamp as id and the current uid, is
     * marked as downloaded, and is appended to the play list and both indexes. A failed save
     * changes nothing and only forwards the error.
     */
    override fun batchSaveLocalMusic(list: List<MusicInfo>, resultCallback: VoidCallback?) {
        dbManager.saveMusicInfoAutoGenerateId(list, object : VoidCallback {
            override fun onSuccess() {
                val currentLoginUid = LoginHelper.getUid()
                synchronized(list) {
                    list.forEach { localfo ->
                        localfo.id = localfo.addTimeStamp
                        localfo.userId = currentLoginUid
                        localfo.state = 2
                        localfo.isDownLoaded = true
                        hotMusicPlayList.add(localfo)
                        localMusicByMd5[localfo.md5] = localfo
                        localMusicById[localfo.id] = localfo
                    }
                }
                resultCallback?.onSuccess()
            }

            override fun onError(e: Throwable) {
                resultCallback?.onError(e)
            }
        })
    }

    /**
     * Switching sub channel ends the live session before the switch happens.
     */
    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.i(TAG, "onChangeSubChannelBefore")
        if (isLive.get()) {
            stopLive()
        }
    }

    override fun batchDeleteLocalMusic(list: List<MusicInfo>, resultCallback: MusicListCallback?) {
        Logger.i(TAG, "batchDeleteLocalMusic")
        dbManager.batchDeleteLocalHotMusicInfo(list, resultCallback)
    }

    override fun getDeleteRecords(): List<DeleteMusicInfoRecord>? {
        return deleteRecords
    }

    /**
     * An empty list returns without calling resultCallback. Otherwise the caller is notified
     * first, and then currentPlayMusic is cleared if it was among the deleted songs. The play list
     * and indexes are not changed here.
     */
    override fun batchDeleteMusic(list: List<MusicInfo>, resultCallback: MusicListCallback?) {
        if (FP.empty(list)) {
            return
        }
        Logger.i(TAG, " begin batchDeleteLocalMusic downloadednfos:$list")
        batchDeleteLocalMusic(list, object : MusicListCallback {
            override fun onSuccess(musicList: List<MusicInfo>) {
                resultCallback?.onSuccess(musicList)
                if (currentPlayMusic?.let { list.contains(it) } == true) {
                    currentPlayMusic = null
                }
            }

            override fun onError(error: Throwable) {
                resultCallback?.onError(error)
            }
        })
    }

    override fun getCurrentPlayMusic(): MusicInfo? {
        return currentPlayMusic
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    override fun getUserUploadedMusicInfos(): MutableList<MusicInfo>? {
        Logger.i(TAG, "getUserUploadedMusicInfos")
        return userUploadedMusicInfos
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show here.
     */
    override fun saveUserUploadedMusicInfos(list: List<MusicInfo>) {
        Logger.i(TAG, "saveUserUploadedMusicInfos")
        userUploadedMusicInfos.clear()
        list.forEach { musicInfo ->
            userUploadedMusicInfos.add(musicInfo)
        }
    }

    /**
     * True while either player's last report was a start that no pause, stop, end or error has
     * followed.
     */
    override fun isBgmPlaying(): Boolean {
        Logger.i(TAG, "get isBgmPlaying mIsAudioEffectInPlaying = $isAudioEffectInPlaying " +
            "mIsMusicInPlaying = $isMusicInPlaying")
        return isAudioEffectInPlaying || isMusicInPlaying
    }

    /**
     * A report sent to ChannelUrlProvider.songDownloadUrl without waiting on the result; the
     * outcome is only logged.
     */
    override fun reportAgoraMusicPlay(songId: Long) {
        val provider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        getMeltaVoApi().reportAgoraMusicPlay(ChannelUrlProvider.songDownloadUrl, songId,
            provider?.currentTopSid ?: 0L, provider?.currentSubSid ?: 0L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                Logger.i(TAG, "reportAgoraMusicPlay result = $result")
            }, { error ->
                Logger.e(TAG, "reportAgoraMusicPlay onError", error)
            })
    }

    override fun isNeedReportFloatingViewShow(): Boolean {
        return needReportFloatingViewShow.get()
    }

    override fun setNeedReportFloatingViewShow(needShow: Boolean) {
        needReportFloatingViewShow.set(needShow)
    }

    override fun saveMyPageMusicInfos(list: List<MusicInfo>) {
        myPageMusicInfos.clear()
        list.forEach {
            myPageMusicInfos.add(it)
        }
    }

    override fun getMyPageMusicInfos(): ArrayList<MusicInfo>? {
        return myPageMusicInfos
    }

    /**
     * Posts null so the UI clears its current-song display.
     */
    private fun resetCurrentPlayMusic() {
        Logger.i(TAG, "resetCurrentPlayMusicInfo")
        currentPlayMusic = null
        EventBus.get().post(HotMusicPlayStateChangeEvent(null, null))
    }

    /**
     * Builds a snapshot of the songs whose entries are in inDownloadingMusic. Iterating the
     * ConcurrentHashMap tolerates changes made during the loop.
     */
    override fun getInDownloadingMusicList(): List<MusicInfo> {
        val inDownloadings = ArrayList<MusicInfo>()
        for (entry in inDownloadingMusic.entries) {
            inDownloadings.add(entry.value.second)
        }
        return inDownloadings
    }

    /**
     * 重新排序更新到本地Dao
     */
    override fun onResortMusicInfo(list: List<MusicInfo>) {
        // Deletes all of this user's stored songs, with an ItemDragResultCallback built from the
        // new order and this controller as the completion callback.
        ServiceLocator.get<MeltaVoDbCallback>(MeltaVoDbCallback::class.java)
            ?.batchDeleteAllDBHotMusicInfoByLoginUid(ItemDragResultCallback(list, this))
    }

    private fun showRealNameDialog() {
        GlobleActivityManager.getLifeCallback().activity?.let {
            DialogManager(it)
                .showOkCancelDialog("需要进行实名后才能开麦",
                    "确认", "取消"
                ) { dialog, _ ->
                    dialog?.dismiss()
                }
        }
    }

    override fun createAudioEffectShortcutFloatingView(context: Context): View {
        return AudioEffectShortCutFloatingViewContainer(context)
    }

    /**
     * Replaces the shortcut list and stores its ids as a JSON array, so effects 7 and 3 give
     * [7,3]. This only happens after startLive has loaded the shortcut config; before that the
     * list is unchanged, though statuses are still recomputed and the event is still posted.
     */
    override fun saveAudioEffectShortcut(shortcutList: List<AudioEffectInfo>) {
        shortcutConfig?.let { config ->
            audioEffectShortcutList.clear()
            audioEffectShortcutList.addAll(shortcutList)
            config.configJson = JsonParser.toJson(shortcutList.map { it.id })
            Logger.d(TAG, "saveAudioEffectShortcut configJson = ${config.configJson}")
            dbManager.saveAudioEffectShortcutConfig(config)
        }
        updateAudioEffectShortcutStatus()
        EventBus.get().post(AudioEffectShortcutListHolder(getAudioEffectShortcutList()))
    }

    /**
     * =============================================
     *           private methods
     * =============================================
     */
    private fun getAudioEffectShortcutIds(): List<Long> {
        // A parse failure is logged and yields an empty list, so a corrupt config behaves like
        // having no shortcuts.
        val list = ArrayList<Long>()
        shortcutConfig?.let {
            try {
                val childList = JsonParser.parseJsonList(it.configJson, Long::class.java)
                if (!FP.empty(childList)) {
                    childList!!.forEach { child ->
                        list.add(child)
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "getAudioEffectShortcutIds onError", e)
            }
        }
        return list
    }

    /**
     * Items already downloaded get their local path, and state 0 is raised to 2 while other states
     * are kept. The argument must not be cacheAudioEffectList itself, because that list is cleared
     * first.
     */
    private fun updateCacheAudioEffectList(newList: List<AudioEffectInfo>) {
        Logger.i(TAG, "updateCacheAudioEffectList new size = ${newList.size}")
        synchronized(cacheAudioEffectList) {
            cacheAudioEffectList.clear()
            newList.forEach { newAudioEffectInfo ->
                val downloadedAudioEffectInfo = downloadedAudioEffects[newAudioEffectInfo.id]
                downloadedAudioEffectInfo?.let {
                    newAudioEffectInfo.localPath = downloadedAudioEffectInfo.localPath
                    if (newAudioEffectInfo.state == 0) {
                        newAudioEffectInfo.state = 2
                    }
                }
            }
            cacheAudioEffectList.addAll(newList)
        }
    }

    /**
     * 更新当前快捷音效列表
     */
    private fun updateAudioEffectShortcutList() {
        // Builds the list in the order of the stored ids and skips ids missing from the cached
        // effects; for example, ids [7,3] with cache [3,5,7] give [7,3]. An empty cache, an empty
        // config or no ids leave the current list as it is.
        if (!FP.empty(cacheAudioEffectList)) {
            shortcutConfig?.let {
                if (!FP.emptyString(it.configJson)) {
                    val newShortcutIdList = getAudioEffectShortcutIds()
                    if (!FP.empty(newShortcutIdList)) {
                        audioEffectShortcutList.clear()
                        newShortcutIdList.forEach { newShortcutId ->
                            cacheAudioEffectList.forEach {
                                if (it.id == newShortcutId) {
                                    audioEffectShortcutList.add(it)
                                }
                            }
                        }
                        // Posted only when the list was actually rebuilt.
                        EventBus.get().post(AudioEffectShortcutListHolder(getAudioEffectShortcutList()))
                    }
                }
            }
        }
    }

    /**
     * 更新快捷音效配置列表命中ids
     */
    private fun updateAudioEffectShortcutStatus() {
        // Items named in the shortcut config get NOT_AVAILABLE and the rest get NOT_SELECTED. The
        // config is parsed again for every item.
        cacheAudioEffectList.forEach {
            it.audioShortcutEditStatus =
                if (getAudioEffectShortcutIds().contains(it.id))
                    AudioShortcutEditStatus.NOT_AVAILABLE
                else AudioShortcutEditStatus.NOT_SELECTED
        }
    }

    /**
     * 更新当前播放的热歌
     */
    private fun updateCurrentPlayMusicInfo() {
        // Runs only once both the play list and the last-play record are loaded. It prefers the
        // last-played id among songs allowed in this channel, and otherwise the first allowed
        // song. In a locked channel, for example, a last-played pool song is passed over for the
        // first musicType 0 song.
        if (!FP.empty(hotMusicPlayList) && lastPlayMusicInfo != null) {
            val filterList = hotMusicPlayList.filter { !currentChannelHasPassWord() || it.musicType == 0 }
            val target = filterList.find { it.id == lastPlayMusicInfo?.lastPlayMusicId ?: 0L }
                ?: filterList.firstOrNull()
            Logger.i(TAG, "updateCurrentPlayMusicInfo info = $target")
            currentPlayMusic = target
            EventBus.get().post(HotMusicPlayStateChangeEvent(currentPlayMusic, null))
        }
    }

    /**
     * Returns false when the provider or its channel info is missing.
     */
    override fun currentChannelHasPassWord(): Boolean {
        return DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentChannelInfo?.hasPassWord ?: false
    }

    /**
     * 上报当前热歌的播放状态
     */
    private fun reportCurrentPlayStatus(status: Int) {
        // Nothing is reported when there is no current song.
        currentPlayMusic?.also {
            reportBgmStatus(it, status)
        }
    }

    /**
     * Posts roomId, status and song title as JSON. Environments other than Product use the test
     * product path. The room id is narrowed to Int and is 0 without a RoomController. The request
     * is issued on a YYTaskExecutor task, and its outcome is only logged.
     */
    private fun reportBgmStatus(musicInfo: MusicInfo, status: Int) {
        val appProduct = ApiConfig.getInstance().appProduct()
        val product = if (Env.UriSetting.Product != Env.getInstance().uriSetting) {
            ApiConfig.getInstance().appTest()
        } else {
            appProduct
        }
        val url =
            ApiConfig.getInstance().https() + product + "/web/channel/skillcard/room/bgm/internal/updateBgmStatus"
        val roomId = ServiceLocator.get<RoomController>(RoomController::class.java)?.getRoomId()?.toInt() ?: 0
        val json = JSONObject()
        json.put("roomId", roomId)
        json.put("status", status)
        json.put("songName", musicInfo.title)
        val jsonObjBody =
            RequestBody.create(MediaType.parse("application/json"), json.toString())
        Logger.i(TAG, "report ${musicInfo.title} $status")
        YYTaskExecutor.execute {
            HttpServiceFactory.get().post(
                url, jsonObjBody,
                { logReportSuccess(it) },
                { logReportFailed(it) }
            )
        }
    }

    private fun logReportSuccess(it: String?) {
        Logger.i(TAG, "report success $it")
    }

    private fun logReportFailed(it: String?) {
        Logger.w(TAG, "report failed $it")
    }
}
