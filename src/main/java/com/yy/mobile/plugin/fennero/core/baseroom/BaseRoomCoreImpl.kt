/*
 * Keeps the state of the room the user is currently in: room detail, room type and tag group type,
 * collect and focus status, popularity, play time, broadcast permission and fast-input config. It
 * also runs the heartbeat that reports presence while in the channel. Event-bus handlers drive the
 * flow: a join starts the heartbeat (except for the live-chat template) and fires the detail,
 * collect, audio-disable and popularity queries, whose callbacks fill fields and repost results as
 * events; leaving or changing sub channel resets those fields and disposes pending request
 * subscriptions. init binds events and subscribes to server pushes (detail changes, punishments,
 * user arrivals on uri 24004) that update the same fields. Callbacks land on io, computation or
 * main threads while getters read the fields directly, so the fields are shared across threads
 * without locking.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.mobile.plugin.fennero.core.baseroom.BaseRoomEventProxy as BasePresenter
import app.channel.room.RoomController as ChannelUserPolicy
import ServiceLocator2.ServiceLocator
import ServiceLocator2.ServiceLocator as ServiceRegistry
import ConfigModule.ConfigService as PerformanceService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import app.channel.room.RoomController as ActionClickCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.garvato.core.channel.ChannelState
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.utils.MaxSizeHashMap
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.nano.NanoProto
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelOnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomHeartBeatInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.UserEnterInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWGameType
import com.yy.mobile.plugin.fennero.core.config.AndroidLinkUrlDecodeConfigCenter
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.publess.SwitchConfig
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.ThrottleTimer
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import app.room.event.FocusRoomStatusHolder as FocusRoomStatusEvent
import plugin.switches.WelvoRia
import roomevent.OpenGameEvent
import webevent.OpenWebEvent
import roomevent.LaunchGameEvent
import roomevent.ChannelEvents
import quadelio.QuadeLioArgs
import quadelio.QuadeLioManager
import arrivalevent.UserArrivalEvent
import channelmanager.ChannelManagerService
import followevent.FollowStatusChangedEvent
import com.duowan.mobile.dispatcher.model.RoomType
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.bean.ChannelExtParams
import com.yy.dreamer.bottomsheet.gamecenter.ChannelGameApi as GameCenterService
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPublicChatLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FilterPublicChatAppIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.config.ChannelConfigApi
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter
import com.yy.mobile.plugin.fennero.core.newmessage.NewMessageService
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager as SwitchPluginService
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi as RoomChannelApi
import com.yy.mobile.nano.UserArrivalProto.UserEnterBroadcast
import com.yy.mobile.util.json.JsonParser
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import app.ixridor.GalraTraApi as ChannelFeatureConfig
import roomevent.RoomFocusStatusErrorEvent
import com.yy.core.focus.bean.FocusRoomStatusData
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomDetailInfoSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopInfoLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling
import com.yy.mobile.dreamer.baseapi.common.CommonInfoHolder
import com.yy.mobile.nano.RoomReport
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomUserAudioEnableInfo
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.channel.room.GalraTraApi as AlbeTroService
import app.channel.room.HeartBeatReportManager as HeartBeatReporter
import app.channel.join.ChannelJoiner
import app.room.event.RoomPluginTypeEventArgs
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.common.util.ConfigHolder
import com.yy.core.wellato.HeartStatistics
import com.yy.core.room.IRoomCore
import com.yy.mobile.dreamer.baseapi.common.MaskConfig
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.plugin.fennero.SvcStateProvider
import com.yy.mobile.plugin.fennero.core.RoomStateUtil
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPlayTimeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.room.RoomSession as GalraTraCore
import com.yy.mobile.util.DisposableUtil
import com.yy.mobile.util.HashUtil
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.mobile.nano.ProtoTypes.ArrivalInfo as UserArrivalInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomFastInputUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomUserEnterBroadcastEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel
import com.yy.mobile.plugin.fennero.core.utils.ChannelConvert as RoomConvertUtils
import expandinfo.ExpandInfoProcessor
import focus.FocusService
import liveevent.RoomSmallLiveInfoEventArgs
import app.channel.room.GalraTraApi as ChannelReportService
import roomevent.RoomCollectStatusErrorEvent
import app.room.event.RoomDetailInfoEventArgs
import quadelio.diff.GameTypeChange
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.extinfo.ChannelTypeChangeArgs as ChannelTypeChangedEvent
import chatroom.QuitChatRoomEvent
import channel.JoinChannelEvent as JoinChannelArgs
import channel.JoinSameChannelEvent as JoinSameChannelArgs
import channel.LeaveChannelEvent
import app.live.template.TemplateIdUpdateEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.mobile.dreamer.baseapi.common.MaskTypeProvider
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfoUtils
import com.yy.mobile.ui.emotion.EmotionManager
import com.yy.peiwan.baseui.widget.dialog.DialogLinstener
import com.garvato.core.channel.ChannelInfo
import channel.ChannelService
import app.room.event2.RoomMicPermissionEventArgs as MiniGameMicPermission
import app.channel.room.GalraTraApi as BaseRoomApi
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.ILorleNoPluginCore as LorlenoPlugin
import kotlin.Pair
import blackgodapi.SollaRiaApi
import channel.SubChannelChangeEvent as ChangeSubChannelArgs
import chatevents.ChatMessageEvent
import com.baidu.yy.mobile.pandora.base.IgnoreLogInject
import com.duowan.mobile.dispatcher.GameInfoListener as GameCenterDataListener
import com.yy.core.yyp.smart.SmartObserver
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.plugin.fennero.core.baseroom.bean.LowLevelLiveInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPunishInfo
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.ILorleNoPluginCore as ILorleNoCore
import com.yy.mobile.sdkwrapper.servicespi.OnDataReceiveListener
import com.yy.mobile.util.RxUtils
import honorapi.HonorApi
import org.json.JSONException
import privilege.PrivilegeChangeService as PrivilegeApi
import java.util.concurrent.CancellationException
import com.duowan.mobile.dispatcher.model.toRoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService as GamePlugin
import com.yy.mobile.plugin.fennero.core.utils.ChannelConvert
import app.room.core.IBaseRoomCore

/**
 * 房间base功能
 */
@DartsRegister(dependent = IBaseRoomCore::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), IBaseRoomCore, EventCompat, SdkServiceProvider, ActionClickCallback,
    OnDataReceiveListener, GameCenterDataListener, room.RoomSessionInfo, roomtag.IRoomTagCore {

    /**
     * Helpers here take the instance as an explicit parameter (impl) when they must touch instance
     * fields, because companion functions cannot reach them otherwise.
     */
    companion object {
        private const val TAG = "BaseRoomCoreImpl"
        private const val PAGE_SIZE = 25
        private const val MAX_BATCH_SIZE = 150
        private const val HEART_BEAT_INTERVAL_MS = 5000L
        private const val HEART_BEAT_DELAY_MS = 3000L
        private const val MIN_RETRY_DELAY_MS = 10L
        private const val MAX_RETRY_DELAY_MS = 20L

        /**
         * Static entry point for Java callers; it forwards to onRoomCollectStatusLoaded, which
         * stores the info as collectStatus and posts RoomCollectStatusEventArgs.
         */
        @JvmStatic
        fun handleRoomCollectStatus(impl: BaseRoomCoreImpl, info: QueryRoomCollectStatusInfo) {
            return impl.onRoomCollectStatusLoaded(info)
        }

        /**
         * Success callback for the switch-config change made in executeAutoLaunchTask type 1.
         * ref.element is assigned before that subscription is made, and that branch only runs when
         * parsing gave a non-null ChannelExtParams, so the !! reads hold. The entity's own success
         * flag is not checked: any emitted entity leads to the LaunchGameEvent.
         */
        private fun onModifySwitchConfigSuccess(
            ref: Ref.ObjectRef<ChannelExtParams?>,
            it: BaseEntity
        ) {
            Logger.info(TAG, "executeAutoLaunchTask modifySwitchConfig success = $it")

            EventBus.getDefault()
                .post(LaunchGameEvent(ref.element!!.gameId, ref.element!!.gameUIFrom))
        }

        private fun onModifySwitchConfigError(it: Throwable) {
            Logger.warn(TAG, "executeAutoLaunchTask modifySwitchConfig error =$it")
        }

        /**
         * Replaces chatFilterAppIds in place only when the response is successful and carries a
         * non-null udbAppidList. On failure or missing data the previous list stays (empty until
         * the first success). getPublicChatFilterAppIds returns this same list object, so readers
         * see the replacement without fetching again.
         */
        private fun onFilterPublicChatAppIdsSuccess(
            impl: BaseRoomCoreImpl,
            it: FilterPublicChatAppIdInfo
        ) {
            Logger.debug(
                TAG,
                "getFilterPublicChatAppIds success : $it"
            )

            if (it.isSuccess && it.data != null && it.data!!.udbAppidList != null) {
                impl.chatFilterAppIds.clear()
                impl.chatFilterAppIds.addAll(it.data!!.udbAppidList!!)
            }
        }

        private fun onFilterPublicChatAppIdsError(it: Throwable) {
            Logger.warn(TAG, "getFilterPublicChatAppIds error=$it")
        }

        /**
         * Builds the request from the event's screen message (null when chatScreenInfo is null)
         * and the requesting uid, with the third field left null, and hands it to
         * NewMessageService.
         */
        private fun onChatCustomMessage(it: ChatMessageEvent) {
            Logger.info(TAG, "chatCustomMessage2: $it")
            val info = it.chatScreenInfo

            val chatCustomMessageInfo = ChatCustomMessageInfo(
                info?.message,
                it.reqUid,
                null
            )
            NewMessageService.requestChatCustomMessage(chatCustomMessageInfo)
        }
        private const val HEART_BEAT_DELAY = 3000L
    }

    // ==================== 心跳 & 定时          ====================
    private var heartBeatDisposable: Disposable? = null

    /**
     * Pending 200 ms delay that precedes each heartbeat request in sendHeartBeatPackage. Each send
     * disposes the old one before storing the new one, so at most one delayed request is waiting;
     * cancelHeartBeatTask disposes and clears it.
     */
    private var delayedHeartBeatDisposable: Disposable? = null

    /**
     * Last heartbeat response passed to startHeartBeatTask. Its nextInterval only sets the timer
     * period when a new timer is created.
     */
    private var heartBeatInfo: RoomHeartBeatInfo? = null

    /**
     * Guards reportUserEnterOnce so the enter report is sent once per join. It is reset to false
     * in onJoinChannelSuccess and leaveChannel, but not in onJoinSameChannel.
     */
    private var heartBeatStarted = false

    /**
     * Receives room detail updates through updateMiniGame (null on leave) and supplies
     * permissionState to getMiniGameMicPermission. Its event binding follows this class's
     * onEventBind and onEventUnBind.
     */
    private val galraTraHolder = MiniGameMicPermissionTracker()

    // 延迟执行的心跳任务，仅在频道内时发送心跳
    private val delayHeartBeatTask = object : YYTaskExecutor.TaskRunnable() {
        // The task is posted with a 5 s delay by startHeartBeatIfNeeded and onHeartBeatFailed, so
        // the channel state is checked again when it runs. If the user has left or is still
        // entering, it does nothing, and nothing here posts it again.
        override fun run() {
            LogInjectManager.info("Inject_BaseRoomCoreImpl\$delayHeartBeatTask\$1", arrayOf<Any>("run"))
            Logger.d(
                    TAG,
                    "delayHeartBeatTask  ChannelState=" + RoomSession.getChannelCore().getChannelState()
            )
            if (RoomSession.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                sendHeartBeatPackage()
            }
        }
    }

    // ==================== 自动启动  ====================
    private var autoLaunchSource: String? = null

    /**
     * JSON array of navigation strings. executeAutoLaunchActions runs them only when
     * autoLaunchAction is empty, and both fields are cleared after every run.
     */
    private var autoLaunchActions: String? = null

    /**
     * Text shown once as a toast on the main thread after the current room's detail loads, then
     * set back to null.
     */
    private var autoLaunchToastContext: String? = null

    /**
     * Single navigation string. When it is non-empty it takes priority and autoLaunchActions is
     * skipped.
     */
    private var autoLaunchAction: String? = null

    /**
     * Sent as enterType in the enter report (0 when null) and cleared at the end of
     * executeAutoLaunchTask.
     */
    private var autoLaunchLoadType: Int? = null

    private var autoLaunchScene: Int? = null

    private var dialogManager: DialogManager? = null

    private var roomDetailDisposable: Disposable? = null

    private var onlineUserDisposable: Disposable? = null

    /**
     * Filled by the tag-tree coroutine started on join or by updateCacheRoomTagTreeInfo, cleared
     * on leave, and returned by getCacheRoomTagTreeInfo.
     */
    private var roomTagTreeInfo: QueryRoomTagTreeInfoResult? = null

    private var coroutineTask: Job? = null

    private var lastRoomTypeName: String? = null

    private var lastSubGameTypeName: String? = null

    private lateinit var sniperEventBinder: EventBinder

    private var roomDetailInfo: RoomDetailInfo? = null

    private var roomDetailRetryCount = 0

    private var roomDetailQueryTime = 0L

    /**
     * 用于缓存最新的房间分组类型
     */
    private var roomTagGroupType: ZWRoomTagGroupType? = null

    private var roomCollectStatus: QueryRoomCollectStatusInfo? = null

    // 房间关注状态
    private var focusRoomStatus: FocusRoomStatusEntity? = null

    private var lastHeartBeatTime = 0L

    private var lastEnterTime = 0L

    private var roomDetailRequesting = false

    private var collectStatusQueried = false

    private var fastInputConfigLoaded = false

    private var broadcastPermissionQueried = false

    private var firstEnterHandled = false

    private var publicChatFilterLoaded = false

    /** 广播权限数据*/
    private var broadcastPermission: BroadcastPermissionEntity? = null

    /** 推荐语配置*/
    private var fastInputConfig: FastInputConfigInfo? = null

    private val throttleTimer = ThrottleTimer(500L)

    private val requestTimeMap = ConcurrentHashMap<String, Long>()

    private val compositeDisposable = CompositeDisposable()

    // 当前房间类型
    private var roomType: ZWRoomType = ZWRoomType.NONE

    private var roomSubGameType = -1L

    private var roomDetailInfoMap = ConcurrentHashMap<String, RoomDetailInfo>()

    private var enterShowDataMap = ConcurrentHashMap<Long, EnterShowData>()

    private var filterPublicChatAppIds: MutableList<String> = ArrayList()

    private var nanoItems: MutableList<NanoProto.NanoItem> = ArrayList()

    /**
     * Keyed by "topSid_subSid", for example "100_200". Written by handleGalraTraType,
     * tryNotifyRoomGroupTypeChangeEvent and updateRoomTypeAndGroupTypeCache, and read by
     * getRoomTypeAndGroupTypeByCache. leaveChannel does not clear it, so entries for earlier rooms
     * stay until the map evicts them.
     */
    private var roomTypeCache = MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType>>(16)

    private var roomDetailInfoCache = MaxSizeHashMap<String, RoomDetailInfo>(8)

    /** 自己进场广播的防抖*/
    private val throttler = ThrottleTimer(500L)
    /** 记录每个用户进场更新的最近时间*/
    private val lastUpdateTimes = ConcurrentHashMap<String, Long>()
    //自动化行为
    private var autoLaunchJson: String? = null
    /**
     * Sent as enterScene in the enter report (0 when null) and cleared at the end of
     * executeAutoLaunchTask.
     */
    private var enterScene: Int? = null
    /**
     * Guard for fetchHistoryChannelMessage. It is set true on the first fetch, and
     * onJoinChannelSuccess resets it before calling the fetch, so history is requested at most
     * once per join.
     */
    private var inputEnabled = false
    /**
     * Holds the request subscriptions whose callbacks write room state. leaveChannel clears it,
     * which disposes them, so a late response from the room just left is dropped. Subscriptions
     * made in init are not added here and keep running after a leave.
     */
    private val disposables = CompositeDisposable()
    // 公屏聊天过滤的 appId
    private var chatFilterAppIds: MutableList<String> = mutableListOf()
    /**
     * Arrival broadcasts received while entering the channel or before a sub sid is known.
     * onJoinChannelSuccess replays and empties them through handleUserEnterBroadcastInfo(null),
     * and leaveChannel also empties them.
     */
    private var cachedEnterBroadcasts: MutableList<UserEnterBroadcast> = mutableListOf()
    /**
     * Last popularity value. requestRoomPopularity posts an update event only when a new value
     * differs from it, and it is also passed into every RoomSmallLiveInfo conversion. It is reset
     * to 0 on leave.
     */
    private var curRoomPopularity: Long = 0
    /**
     * Set true by the punish broadcast handler in init and reset on leave.
     */
    private var detailLoaded = false
    /**
     * Job of the tag-tree query started on join. leaveChannel cancels it with a
     * CancellationException, which the coroutine rethrows instead of logging it as an error.
     */
    private var coroutineJob: Job? = null
    private var enterParams: String? = null
    private val roomImplHelper = RoomImplHelper()
    /** 房间详细信息数据. */
    private var roomDetail: RoomDetailInfo? = null
    /**
     * Holds the current sub game type (compared in updateRoomSubGameType), -1 when unknown. It is
     * reset to -1 on leave.
     */
    private var channelSid = -1L
    /**
     * One-second play-time ticker. The null check in startHeartBeatTask keeps a second ticker from
     * being created, and leaveChannel disposes it and sets it back to null so the next heartbeat
     * success starts a fresh one.
     */
    private var playTimeDisposable: Disposable? = null
    private var delayDisposable: Disposable? = null
    /** 房间收藏信息 */
    private var collectStatus: QueryRoomCollectStatusInfo? = null
    /**
     * Dialog used by the low-quality-live broadcast handler. It is recreated when its activity is
     * no longer valid, and dismissed and dropped on leave.
     */
    private var dialog: DialogManager? = null
    private var chatEnabled = false
    private var broadcastEnabled = false
    /**
     * Holds disableSpeaking from the last successful queryUserAudioDisable and is returned by
     * loginUserIsAudioDisable. It is reset to false on join and on leave.
     */
    private var audioDisableLoaded = false
    /**
     * Keyed by "topSid_subSid". Filled from both the detail query and the detail broadcast through
     * updateRecentRoomDetailInfo, read by getRecentRoomDetailInfo, and not cleared on leave.
     */
    private var recentRoomDetailCache = MaxSizeHashMap<String, RoomDetailInfo>(8)
    private var logoUrl: String? = null // 房间logo标签
    private var leftTopBtnLabel: String? = null // 左上角名字占位符
    /**
     * Counts seconds since the play-time ticker started; leaveChannel sets it back to 0.
     */
    private var roomPlayTime: Int = 0 // 房间开播时长
    /**
     * pc上麦头像信息缓存
     */
    private var pcUserEnterInfoCache = ConcurrentHashMap<Long, EnterShowData>()
    /**
     * Pending 200 ms delayed popularity request. Each queryRoomPopularity disposes the previous
     * one, so calls that come within 200 ms of each other collapse into a single request.
     */
    private var popularityDisposable: Disposable? = null
    private var channelJoined = false
    /**
     * Created lazily in onEventBind as a BasePresenter (the import alias of BaseRoomEventProxy)
     * and reused on later binds.
     */
    private var eventBinder: EventBinder? = null
    /**
     * queryRoomDetailInfo answers from this map, without a request, when refresh is false and an
     * entry exists for the key.
     */
    private var roomDetailCache = MaxSizeHashMap<String, RoomDetailInfo>(8)

    /**
     * 追加房间类型切换的系统消息
     */
    private fun appendRoomTypeChangeMessage(newRoomTypeName: String) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("appendRoomTypeChangeMessage", newRoomTypeName))

        // Type 102 is the same message type addWelcomeMessage uses. The text template embeds
        // newRoomTypeName in square brackets.
        val notifyMessage = ChannelMessage().apply {
            text = "\u623f\u95f4\u7c7b\u578b\u5207\u6362\u4e3a[$newRoomTypeName]"
            type = 102
        }

        CoreApiManager.getInstance()
                .getApi(IChannelChatApi::class.java)
                .addChannelMessage(notifyMessage)
    }

    private fun appendUserEnterChangeMessage(userInfo: UserEnterInfo) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("appendUserEnterChangeMessage", userInfo))

        // Drops the message when the same uid and sub sid were seen within the last 3000 ms (see
        // isDuplicateUserEnterMessage).
        if (isDuplicateUserEnterMessage(userInfo)) {
            return
        }

        val enterMessage = ChannelMessage().apply {
            uid = userInfo.uid
            nickname = userInfo.nick
            avatarUrl = userInfo.avatar
            // The source label prefers businessName and falls back to hostName when businessName
            // is empty.
            source = if (!CollectionUtils.isEmpty(userInfo.businessName)) {
                userInfo.businessName
            } else {
                userInfo.hostName
            }
            type = 104

            // 贵族信息和扩展信息
            userNobleInfo = userInfo.nobleMsg
            userExpandInfo = userInfo.expand
        }

        val performanceService = ServiceLocator.getService(PerformanceService::class.java)
        val zwSwitchConfig: SwitchConfig? = performanceService?.getZWSwitchConfig()

        // Merging is on only when the config service, its switch config and the merge flag are all
        // present and true. Any missing piece falls back to a plain append.
        val chanelMergeEnable = performanceService != null &&
                zwSwitchConfig != null &&
                zwSwitchConfig.isChannelMergeMsgEnable

        if (chanelMergeEnable) {
            // With merging on, the user's own entry is added only if the chat does not already
            // hold a matching message (second argument false). Everyone else's entry is placed at
            // the head with weight 70.
            if (userInfo.uid == LoginManager.getUserId()) {
                if (CoreApiManager.getInstance().getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java).hasTargetChannelMessage(enterMessage) == false) {
                    CoreApiManager.getInstance()
                            .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java).addChannelMessage(
                                    enterMessage,
                                    false
                            )
                } else {
                    com.yy.mobile.util.log.Logger.d(
                            TAG,
                            "appendUserEnterChangeMessage uid:${userInfo.uid} has exist ,ignore add !!!"
                    )
                }
            } else {
                CoreApiManager.getInstance()
                        .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java)
                        .addHeadChannelMessage(enterMessage, 70)
            }
        } else {
            CoreApiManager.getInstance()
                    .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java)
                    .addChannelMessage(enterMessage)
        }
    }

    /**
     * Splits source into consecutive chunks of splitItemNum, with the remainder in the last chunk.
     * A null or empty source, or a size of 0 or below, gives an empty list. A source no longer
     * than splitItemNum comes back as its single element. Chunks are subList views backed by
     * source, so source must not be structurally changed while they are in use.
     */
    private fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
        LogInjectManager.info(
                "Inject_BaseRoomCoreImpl",
                arrayOf<Any?>("averageAssignFixLength", source, splitItemNum)
        )

        val result = ArrayList<List<T>>()
        if (source.isNullOrEmpty() || splitItemNum <= 0) return result
        if (source.size <= splitItemNum) {
            result.add(source)
            return result
        }

        // Rounds the chunk count up. For example, 45 items with size 20 gives 45 / 20 + 1 = 3
        // chunks: [0,20), [20,40) and [40,45).
        val i = if (source.size % splitItemNum == 0)
            source.size / splitItemNum
        else
            source.size / splitItemNum + 1

        for (j in 0 until i) {
            val current: List<T> = if (j < i - 1) {
                source.subList(j * splitItemNum, (j + 1) * splitItemNum)
            } else {
                source.subList(j * splitItemNum, source.size)
            }

            result.add(current)
        }
        return result
    }

    /**
     * 合并分批查询的在线用户结果，只保留成功的响应
     */
    private fun mergeOnlineUserResults(objects: Array<Any>): List<OnlineUserInfo> {
        LogInjectManager.info(
                "Inject_BaseRoomCoreImpl",
                arrayOf<Any>("batchQueryOnlineUserInfo\$lambda-45", objects)
        )

        val list = ArrayList<OnlineUserInfo>()
        for (obj in objects) {
            val rsp = obj as QueryChannelOnlineUserInfo
            if (rsp.isSuccess()) {
                list.addAll(rsp.users)
            }
        }
        Logger.d(TAG, "batchQueryOnlineUserInfo size----:" + list.size)
        return list
    }

    /**
     * 取消心跳定时任务
     */
    private fun cancelHeartBeatTask() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("cancelHeartBeatTask"))

        Logger.d(TAG, "cancelHeartBeatTask")
        heartBeatDisposable?.dispose()
        if (delayedHeartBeatDisposable != null && !delayedHeartBeatDisposable!!.isDisposed()) {
            delayedHeartBeatDisposable!!.dispose()
        }
        heartBeatDisposable = null
        delayedHeartBeatDisposable = null
        YYTaskExecutor.removeRunnable(delayHeartBeatTask)
    }

    /**
     * An empty url is returned as-is. When the remote decode switch is on, the url is
     * percent-decoded as UTF-8, so "a%20b" becomes "a b" and "+" becomes a space. A malformed
     * escape throws IllegalArgumentException, which executeAutoLaunchTask catches, falling back to
     * the raw url.
     */
    private fun decodeUrlIfNeeded(url: String): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("decodeUrlIfNeeded", url))

        if (url.length == 0) {
            return url
        }
        if (AndroidLinkUrlDecodeConfigCenter.config.isEnable()) {
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name())
        }
        return url
    }

    /**
     * 执行自动启动action
     * 如果有autoLaunchAction，优先执行
     * 否则执行autoLaunchActions中的所有action
     */
    private fun executeAutoLaunchActions() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("executeAutoLaunchActions"))

        try {
            // Without a current activity nothing is run, yet the finally block still clears both
            // action fields, so the actions are dropped rather than retried.
            val activity = GlobleActivityManager.lifeCallback.getCurrentActivity()
            if (activity == null) {
                return
            }

            val action = autoLaunchAction
            if (!(action.isNullOrEmpty())) {
                DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java)
                        ?.handleNavString(activity, action, null)
                return
            }

            val actions = autoLaunchActions
            if (actions.isNullOrEmpty()) {
                return
            }

            // A malformed array throws here before any item runs, and the outer catch logs it.
            // optString returns an empty string for missing items, and those are skipped.
            val actionsArray = JSONArray(actions)

            for (i in 0 until actionsArray.length()) {
                val actionUrl = actionsArray.optString(i)

                if (!actionUrl.isNullOrEmpty()) {
                    DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java)
                            ?.handleNavString(activity, actionUrl, null)
                }
            }
        } catch (e: Exception) {
            Logger.e("BaseRoomCoreImpl", "executeAutoLaunchActions error", e)
        } finally {
            autoLaunchAction = null
            autoLaunchActions = null
        }
    }

    /**
     * Runs on the io thread after the current room's detail has loaded (onRoomDetailInfoLoaded).
     * It dispatches one action from autoLaunchJson by its type, then sends the once-per-join enter
     * report, notifies PowerCorpsManager, shows a pending toast and runs the navigation actions.
     * The enter report reads autoLaunchLoadType and enterScene before they are cleared at the end,
     * so that order must stay.
     */
    private fun executeAutoLaunchTask() {
        Logger.info(TAG, "executeAutoLaunchTask json=$autoLaunchJson")
        if (!CollectionUtils.isNullOrEmpty(autoLaunchJson)) {
            // Holds the parsed params for the switch-config success callback, which runs later on
            // the main thread.
            val ref = Ref.ObjectRef<ChannelExtParams?>()
            val channelExtParams: ChannelExtParams? = try {
                JsonParser.parseJsonObject(autoLaunchJson, ChannelExtParams::class.java)
            } catch (e: Exception) {
                Logger.error(TAG, "executeAutoLaunchTask Exception=$e")
                null
            }
            ref.element = channelExtParams

            if (channelExtParams != null) {
                val url = try {
                    decodeUrlIfNeeded(channelExtParams.url)
                } catch (e: IllegalArgumentException) {
                    Logger.error(TAG, "executeAutoLaunchTask decode url error=$e")
                    channelExtParams.url
                }
                // Each type posts a different event; for example type 2 opens a web page with
                // OpenWebEvent type 0, 6 with type 2, and 4 with type 1. An unknown type does
                // nothing but still clears autoLaunchJson.
                when (channelExtParams.type) {
                    2 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_HALF_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 0, url = url))
                    }

                    6 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_FULL_SCREEN_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 2, url = url))
                    }

                    3 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_GIFT_PANEL")
                        QuadeLioManager.show(
                            QuadeLioArgs(
                                commonTabId = channelExtParams.giftTabId,
                                targetUid = channelExtParams.giftTargetUid,
                                gift = channelExtParams.giftId
                            )
                        )
                    }

                    5 -> {
                        Logger.debug(
                            TAG,
                            "executeAutoLaunchTask JUMP_CHANGE_ROOM_TAG_GROUP_TYPE"
                        )
                        // The game event is posted only for a positive gameId that differs from
                        // the current tag. For example, a current roomTagId of 12 with gameId 12
                        // posts nothing, while 12 with 15 posts OpenGameEvent(15).
                        if (channelExtParams.gameId > 0) {
                            val currentTagInfo: ZWRoomTagInfo? = getCurrentCacheZWRoomTagInfo()

                            if (currentTagInfo == null || currentTagInfo.roomTagId != channelExtParams.gameId.toInt()) {
                                EventBus.getDefault()
                                    .post(OpenGameEvent(gameId = channelExtParams.gameId))
                            }
                        }
                    }

                    1 -> {
                        // 打开游戏展示开关后启动游戏
                        if (channelExtParams.gameId > 0) {
                            val templateType =
                                DartsApi.getDartsNullable(
                                    ITemplateManager::class.java
                                ).roomType

                            // Only a ROOM_BASE template turns the switch on; the success callback
                            // then posts LaunchGameEvent. Any other template only gets a toast.
                            if (templateType == RoomType.ROOM_BASE) {
                                ServiceLocator.with(SwitchPluginService::class.java)?.let {
                                    it.modifySwitchConfig(WelvoRia.zennoRio, 1)
                                        ?.observeOn(AndroidSchedulers.mainThread())
                                        ?.subscribe(
                                            { onModifySwitchConfigSuccess(ref, it) },
                                            { onModifySwitchConfigError(it) })?.let {
                                            disposables.add(it)
                                        }
                                }
                            } else {
                                ToastUtil.showToast("当前房间类型不正确，无法启动云游戏")
                            }
                        }
                    }

                    4 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_CENTER_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 1, url = url))
                    }

                    7 -> {
                        // 更新入口参数
                        DartsApi.getDartsNullable(GameCenterService::class.java)
                            ?.updateSchemaLinkOpenEntryId(channelExtParams.entryId,
                                channelExtParams.entryParamsStr)
                    }

                    8 -> {
                        // 延迟发送功能节点事件
                        EventBus.getDefault()
                            .postDelayed(ChannelEvents.reqFunctionNodeEvent(4), 500L)
                    }

                    // Posted to the main thread because this method runs on the io thread and the
                    // channel manager needs the top activity.
                    9 -> {
                        // 打开频道管理
                        YYTaskExecutor.postToMainThread {
                            DartsApi.getDartsNullable(ChannelManagerService::class.java)
                                ?.toChannelManager(GlobleActivityManager.lifeCallback.getTopActivity())
                        }
                    }
                }

                // Cleared only after a successful parse. JSON that fails to parse stays in place
                // and is tried again on the next detail load.
                autoLaunchJson = ""
            }
        }

        Logger.info(
            TAG,
            "executeAutoLaunchTask: loadType: ${autoLaunchLoadType.toString()}, enterScene: ${enterScene.toString()}, watchword: ${PowerCorpsManager.getInstance().shareToken}, attributionFrom: ${PowerCorpsManager.getInstance().shareFrom}"
        )

        // Runs whether or not any auto-launch JSON was given; it sends the report once per join.
        reportUserEnterOnce()

        PowerCorpsManager.getInstance().enterInRoom()

        if (autoLaunchToastContext.isNullOrEmpty()) {
            //nothing to do
        } else {
            // The toast is shown and the field cleared on the main thread, because this method
            // runs on io.
            YYTaskExecutor.postToMainThread {
                ToastUtil.showToast(autoLaunchToastContext!!)
                autoLaunchToastContext = null
            }
        }

        executeAutoLaunchActions()

        autoLaunchLoadType = null
        enterScene = null
    }

    /**
     * 获取历史消息
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetchHistoryChannelMessage() {
        Logger.info(TAG, "fetchHistoryChannelMessage(isFetchHistoryMessage:${this.inputEnabled}) ReceiveChannelHistoryMsgEventArgs")

        if (this.inputEnabled) {
            return
        }
        this.inputEnabled = true

        val statAddEvent =
            StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java) as RoomPublicChatLoadedSampling
        statAddEvent.addEvent("event4")

        ServiceLocator.with(RoomChannelApi::class.java)
            ?.fetchHistoryChannelMessage(RoomSession.get().currentTopSid, RoomSession.get().currentSubSid, 20L, null)
    }

    /**
     * 根据新房间信息设置房间类型与身份
     */
    private fun handleNewRoomInfoLogic(newRoomInfo: RoomInfoResp) {
        val templateType = newRoomInfo.roomType ?: 0
        setUpChannelHeartStatistics(RoomType.fromValue(templateType))
        val type = GameCenterConverter.convertJsonToDisplayType(newRoomInfo.roomType
            ?: 0, newRoomInfo.layoutConfig, true)
        ServiceLocator.with(ChannelConfigApi::class.java)?.getIdentity(type)
    }

    /**
     * 解析用户进房广播
     * 兼容实时广播和历史广播的缓存解析
     */
    private fun handleUserEnterBroadcastInfo(broadcast: UserEnterBroadcast?) {
        //解析实时广播
        if (broadcast != null) {
            Logger.info(TAG, "handleUserEnterBroadcastInfo parse real time")
            handleUserEnterBroadcast(
                broadcast.subSid,
                broadcast.userArrivalBroadcast.arrivalInfo.toList()
            )
            EventBus.getDefault().post(UserArrivalEvent(broadcast.userArrivalBroadcast))
        } else {
            //解析缓存广播
            if (cachedEnterBroadcasts.size > 0) {
                Logger.info(TAG, "handleUserEnterBroadcastInfo parse cacheList")
                cachedEnterBroadcasts.forEach {
                    handleUserEnterBroadcast(
                        it.subSid,
                        it.userArrivalBroadcast.arrivalInfo.toList()
                    )
                    EventBus.getDefault().post(UserArrivalEvent(it.userArrivalBroadcast))
                }
                cachedEnterBroadcasts.clear()
            }
        }
    }

    /**
     * focusRoom passes null for consumer. On success the status becomes 1 after a follow and 2
     * after an unfollow, the same codes isFocusRoom and updateCurrentFocusStatus use. A failed
     * result shows the server message, or a default text when it is empty. leaveRoom leaves the
     * channel and closes the room activity whatever the outcome.
     */
    private fun onFocusRoomSuccess(
        consumer: Consumer<Any?>?, focusRoom: Boolean, impl: BaseRoomCoreImpl,
        leaveRoom: Boolean, data: BaseEntity
    ) {
        Logger.info(TAG, "focusRoom success: data: $data")

        consumer?.accept(data)

        if (data.isSuccess) {

            // 广播关注
            if (focusRoom) {
                EventBus.getDefault().post(FollowStatusChangedEvent())
                ToastUtil.showToast("关注成功")
            } else {
                ToastUtil.showToast("已取消关注")
            }
            val focusRoomStatusEntity =
                FocusRoomStatusEntity(if (focusRoom) 1 else 2)
            impl.focusRoomStatus = focusRoomStatusEntity
            // 广播关注状态
            EventBus.getDefault().post(FocusRoomStatusEvent(focusRoomStatusEntity))
        } else {
            ToastUtil.showToast(if (CollectionUtils.isNullOrEmpty(data.msg))
                (if (focusRoom) "关注失败" else "取消关注失败")
            else data.msg)
        }

        if (leaveRoom) {
            Logger.info(TAG, "focusRoom LeaveRoom")
            ServiceLocator.with(ChannelService::class.java)?.leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    /**
     * Same failure toast and leave handling as a failed result in onFocusRoomSuccess;
     * focusRoomStatus is left unchanged.
     */
    private fun onFocusRoomError(
        consumer: Consumer<Any?>?, focusRoom: Boolean, leaveRoom: Boolean, data: Throwable
    ) {
        Logger.debug(TAG, "focusRoom: error: $data")

        consumer?.accept(data)

        ToastUtil.showToast(if (focusRoom) "关注失败" else "取消关注失败")

        if (leaveRoom) {
            Logger.info(TAG, "focusRoom LeaveRoom")
            ServiceLocator.with(ChannelService::class.java)?.leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    /**
     * Stores data.data even when it is null and posts it, so listeners also learn that the status
     * is unknown.
     */
    private fun onRoomFocusStatusLoaded(data: FocusRoomStatusData) {
        Logger.info("BaseRoomCoreImpl", "queryRoomFocusStatus: ${data.data?.followState}")
        focusRoomStatus = data.data
        EventBus.getDefault().post(FocusRoomStatusEvent(focusRoomStatus))
    }

    private fun onRoomFocusStatusError(e: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryRoomFocusStatus: error: $e")
        EventBus.getDefault().post(RoomFocusStatusErrorEvent())
    }

    // The flag passed to this callback is not used.
    private fun requestRoomPopularity(jsonObject: JSONObject, ignored: Boolean?) {
        // ChannelReportService, AlbeTroService and BaseRoomApi are all import aliases of the same
        // GalraTraApi type. The update event fires only for a successful response whose value
        // differs from curRoomPopularity, and it is posted from the io thread.
        val dispose = SmartFlyper.Companion.getInstance().create(ChannelReportService::class.java).queryRoomPopularity(jsonObject.toString())
                .observeOn(Schedulers.io())
                .subscribe({
                    Logger.info("BaseRoomCoreImpl", "queryRoomPopularity success : $it")
                    if (it.isSuccess() && curRoomPopularity != it.data.popularity) {
                        curRoomPopularity = it.data.popularity
                        EventBus.getDefault().post(RoomPopularityUpdateEventArgs(curRoomPopularity))
                    }
                }, {
                    Logger.info("BaseRoomCoreImpl", "queryRoomPopularity failed : $it")
                })
        disposables.add(dispose)
    }

    private fun queryRoomTagTreeInfoOnJoin() {
        // The job is kept so leaveChannel can cancel it. CancellationException is rethrown so
        // cancellation ends the coroutine normally, while any other failure is only logged and the
        // earlier roomTagTreeInfo stays.
        coroutineJob = GlobalScope.launch {
            try {
                val result = queryRoomTagTreeInfo()
                Logger.info("BaseRoomCoreImpl", "queryRoomTagTreeInfoOnJoinChannel result = $result")
                roomTagTreeInfo = result
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error("BaseRoomCoreImpl", "queryRoomTagTreeInfoOnJoinChannel error = $e")
            }
        }
    }

    /**
     * Only a successful response updates audioDisableLoaded and posts the event; a failure keeps
     * the previous value.
     */
    private fun onUserAudioDisableLoaded(info: RoomUserAudioEnableInfo) {
        Logger.info("BaseRoomCoreImpl", "queryUserAudioDisable =$info")
        if (info.isSuccess()) {
            audioDisableLoaded = info.disableSpeaking
            EventBus.getDefault().post(GalraTraQueryPunishEventArgs(info))
        }
    }

    private fun onUserAudioDisableError(e: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryUserAudioDisable error $e")
    }

    /**
     * The same event name is added to all three samplings so they stay in step: event4 at start,
     * event5 on success, event6 on error, and event7 for a pushed update.
     */
    private fun reportRoomDetailRequestStart() {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event4")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event4")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event4")
    }

    private fun reportRoomDetailBroadcastUpdate() {
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event7")
    }

    private fun reportRoomDetailRequestError() {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event6")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event6")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event6")
    }

    /**
     * Besides the three load samplings, it fills the detail sampling with the entry source, the
     * sids, the template id and the parent and child tag group values (child is 0 when there is no
     * tag) and sends it. The memory sampling gets the same ids as strings.
     */
    private fun reportRoomDetailRequestSuccess(roomDetailInfo: RoomDetailInfo) {
        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event5")
        StatisticMonitorService.get(RoomDetailInfoSampling::class.java).set(
                DartsApi.getDartsNullable(ChannelFeatureConfig::class.java).getReportChannelEntSource(),
                roomDetailInfo.topSid,
                roomDetailInfo.subSid,
                roomDetailInfo.templateId,
                roomDetailInfo.parentRoomTag.roomTagGroupValue,
                roomDetailInfo.roomTag?.roomTagGroupValue ?: 0
        ).sendToDataPool()
        StatisticMonitorService.get(RoomMemoryStateSampling::class.java).setRoomInfo(
                roomDetailInfo.topSid.toString(),
                roomDetailInfo.subSid.toString(),
                roomDetailInfo.templateId.toString(),
                roomDetailInfo.roomTag?.roomTagGroupValue ?: 0
        )
    }

    /**
     * Sends once per join, guarded by heartBeatStarted. context and enterTime carry the same
     * millisecond timestamp, and a null enter type or scene is sent as 0.
     */
    private fun reportUserEnterOnce() {
        if (heartBeatStarted) return
        heartBeatStarted = true
        val loginTime = System.currentTimeMillis()
        Logger.info("BaseRoomCoreImpl", "reportUserEnter: $loginTime, topsid: ${RoomSession.get()?.currentTopSid ?: 0L}, subsid: ${RoomSession.get()?.currentSubSid ?: 0L}, enterType: $autoLaunchLoadType, enterScene: $enterScene")
        val userEnterBroadcast = RoomReport.UserEnterBroadcast()
        userEnterBroadcast.uri = 24000
        userEnterBroadcast.bizSystemInfo = ServiceLocator.getService(ChannelConfigApi::class.java)
                ?.getConfig()
                ?.getPbBizSystemInfo()
                ?.get()
        userEnterBroadcast.context = loginTime
        userEnterBroadcast.enterTime = loginTime
        val ext = RoomReport.UserEnterExt()
        ext.hostName = CommonInfoHolder.getInstance().hostName()
        ext.enterType = autoLaunchLoadType ?: 0
        ext.enterScene = enterScene ?: 0
        userEnterBroadcast.ext = ext
        PbServiceAdapter.Companion.send(SvcApp.EntryType.appid, userEnterBroadcast.uri, userEnterBroadcast)
    }

    private fun requestRoomTagSelector() {
        GlobalScope.launch {
        }
    }

    /**
     * HeartBeatRetryPolicy decides from whether the user is in the channel and whether a timer is
     * still alive. When it allows a retry, any queued delayHeartBeatTask is removed first, so only
     * one retry is pending 5000 ms later.
     */
    private fun onHeartBeatFailed(reason: String) {
        val inChannel = RoomSession.get().channelState == ChannelState.In_Channel
        val disposable = heartBeatDisposable
        if (!HeartBeatRetryPolicy.retry(inChannel, disposable != null && !disposable.isDisposed)) {
            return
        }
        Logger.debug("BaseRoomCoreImpl", "scheduleHeartBeatRetry reason=$reason")
        YYTaskExecutor.removeTask(delayHeartBeatTask)
        YYTaskExecutor.postDelayed(delayHeartBeatTask, 5000)
    }

    private fun sendHeartBeatPackage() {
        // Heartbeats are skipped entirely under the YY mask, for the live-chat template, and when
        // both sids are 0.
        if (MaskConfig.getMaskType() == MaskType.YY) {
            Logger.warn(TAG, "ignore by yy")
            return
        }
        val templateId = ServiceLocator.getService(ChannelJoiner::class.java)?.templateId
        Logger.info(
            TAG,
            "sendHeartBeatPackage templateId=$templateId , svcState=" +
                    DartsApi.getDartsNullable(SvcStateProvider::class.java)?.svcState
        )
        if (templateId == DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            Logger.error(TAG, "sendHeartBeatPackage is 1v1 tpl, return!!")
            return
        }
        val version = HashUtil.of(ConfigHolder.getInstance().getAppContext()).getVersionName()
        // 1: PC room or PC chat room, 3: love room, 0: other rooms
        var type = 0
        // For example, an ElvoDex room sends type 1, a love room sends 3, and any other room sends
        // 0.
        if (RoomStateUtil.current().isElvoDex() || RoomStateUtil.current().isSyroVioRoom()) {
            type = 1
        } else if (RoomStateUtil.current().isLoveRoom()) {
            type = 3
        }
        if (getRoomTopSid() == 0L && getRoomSubSid() == 0L) {
            Logger.warn(TAG, "sendHeartBeatPackage warning !!! topSid=0 and subSid=0 ")
            return
        }
        Logger.info(TAG, "sendHeartBeatPackage delay start")
        // Disposing the previous delay makes bursts of calls, such as a timer tick arriving close
        // to a retry, collapse into one request 200 ms after the last call.
        DisposableUtil.dispose(delayedHeartBeatDisposable)
        delayedHeartBeatDisposable = Flowable.just(true)
            .delay(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnCancel {
                Logger.warn(TAG, "sendHeartBeatPackage delay cancelled")
            }
            .subscribe({
                Logger.info(TAG, "sendHeartBeatPackage delay called")
                val json = JSONObject()
                json.put("type", type)
                json.put("mode", GameCenterDispatcher.getReceiverCache().roomInfo?.videoMode ?: 0)
                json.put("tid", getRoomTopSid())
                json.put("sid", getRoomSubSid())
                json.put("pf", 2)
                json.put("version", version)
                if (HeartBeatReporter.needReport()) {
                    HeartBeatReporter.getVolume()?.let { volume ->
                        Logger.debug(TAG, "sendHeartBeatPackage volume:$volume")
                        json.put("volume", volume)
                    }
                    HeartBeatReporter.getAction()?.let { action ->
                        Logger.debug(TAG, "sendHeartBeatPackage action:$action")
                        json.put("action", action)
                    }
                }
                // Adding the request to disposables lets leaveChannel drop a response that arrives
                // after leaving. It times out after 10 s, and both failure paths go through
                // onHeartBeatFailed.
                disposables.add(
                    SmartFlyper.Factory.getDefault().create(AlbeTroService::class.java)
                        .gameRoomHeartBeat(json.toString())
                        .timeout(10L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ info ->
                            Logger.info(TAG, "sendHeartBeatPackage success : $info")
                            startHeartBeatTask(info)
                        }, { e ->
                            Logger.error(TAG, "sendHeartBeatPackage error=$e")
                            onHeartBeatFailed("request_error")
                        })
                )
            }, { e ->
                Logger.error(TAG, "sendHeartBeatPackage onError", e)
                onHeartBeatFailed("delay_error")
            })
    }

    /**
     * ROOM_BASE sets product id 1 with the PC version, ROOM_VOICE sets 10 with the skill version,
     * and ROOM_LOVE sets 2 with the love version. Any other type only sets -1 and leaves the
     * channel version as it was.
     */
    private fun setUpChannelHeartStatistics(roomType: RoomType) {
        when (roomType) {
            RoomType.ROOM_BASE -> {
                HeartStatistics.instance().setProdId(1)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Pc.mType)
            }
            RoomType.ROOM_VOICE -> {
                HeartStatistics.instance().setProdId(10)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Skill.mType)
            }
            RoomType.ROOM_LOVE -> {
                HeartStatistics.instance().setProdId(2)
                ServiceLocator.getService(ChannelService::class.java)
                    ?.updateCurrentChannelVersion(IRoomCore.VersionType.Version_Love.mType)
            }
            else -> {
                HeartStatistics.instance().setProdId(-1)
            }
        }
    }

    /**
     * Both fields are stored before events are posted, so listeners that read the getters see the
     * new values. When called from onRoomDetailInfoLoaded, roomDetail has already been replaced,
     * so updateSlipItemData at the end gets the new detail. From handleGalraTraType it gets
     * whatever detail is cached.
     */
    private fun setZWRoomGroupType(newRoomType: ZWRoomType, newZWRoomTagGroupType: ZWRoomTagGroupType) {
        Logger.info(
            TAG,
            "setZWRoomGroupType roomType : $newRoomType, old:$roomType, roomTagGroupType:" +
                    "$newZWRoomTagGroupType, old:$roomTagGroupType"
        )
        Logger.info(
            TAG,
            "#频道模板#roomType更新为：$newRoomType, newZWRoomTagGroupType更新为：$newZWRoomTagGroupType"
        )
        var roomTypeChanged = false
        if (roomType != newRoomType) {
            roomType = newRoomType
            Logger.info(TAG, "roomType have changed")
            roomTypeChanged = true
        }
        var tagGroupTypeChanged = false
        if (roomTagGroupType != newZWRoomTagGroupType) {
            val oldTagGroupType = roomTagGroupType
            roomTagGroupType = newZWRoomTagGroupType
            Logger.info(TAG, "RoomTagGroupType have changed")
            // The old value is reported as NONE when nothing was set before, for example right
            // after leaveChannel set it to null.
            EventBus.getDefault().post(
                RoomTagGroupTypeChangeEventArgs(
                    newZWRoomTagGroupType,
                    oldTagGroupType ?: ZWRoomTagGroupType.NONE
                )
            )
            tagGroupTypeChanged = true
        }
        // ChannelRoomTypeChangeEvent is posted only when the room type or the tag group type really changed.
        if (roomTypeChanged || tagGroupTypeChanged) {
            EventBus.getDefault().post(channelevent.ChannelRoomTypeChangeEvent())
        }
        // Unlike ChannelRoomTypeChangeEvent, this event is posted on every call, even when nothing changed.
        EventBus.getDefault().post(RoomPluginTypeEventArgs(newRoomType, newZWRoomTagGroupType))
        ServiceLocator.getService(ChannelFeatureConfig::class.java)
            ?.updateSlipItemData(roomTagGroupType, roomDetail, GameCenterDispatcher.getReceiverCache().lastResponse)
    }

    /**
     * Does nothing while a periodic timer is alive. Otherwise it sends at once when in the
     * channel, or queues delayHeartBeatTask to check again after 5 s. GalraTraCore is an import
     * alias of RoomSession, the class delayHeartBeatTask also reads.
     */
    private fun startHeartBeatIfNeeded(reason: String) {
        val disposable = heartBeatDisposable
        if (disposable != null && !disposable.isDisposed) {
            return
        }
        Logger.info(TAG, "startHeartBeatIfNeeded reason=$reason")
        if (GalraTraCore.getInstance().channelState == ChannelState.In_Channel) {
            sendHeartBeatPackage()
        } else {
            // Not in the channel yet: try again later
            YYTaskExecutor.removeTask(delayHeartBeatTask)
            YYTaskExecutor.executeDelayed(delayHeartBeatTask, 5000L)
        }
    }

    /**
     * Called with every successful heartbeat response. The first call creates the timer, and later
     * calls only update heartBeatInfo because a live timer is kept. For example, nextInterval 30
     * ticks every 30 s, while 0 or a missing value gives 25 s. The first tick comes one interval
     * after the start, and each tick sends a heartbeat on the io thread.
     */
    private fun startHeartBeatTask(info: RoomHeartBeatInfo?) {
        heartBeatInfo = info
        // The server-given interval in seconds, 25 seconds when none is given
        val interval = if ((info?.data?.nextInterval ?: 0) > 0) {
            info?.data?.nextInterval ?: 0
        } else {
            25
        }
        val disposable = heartBeatDisposable
        if (!(disposable != null && !disposable.isDisposed)) {
            // A timer now drives heartbeats, so a queued delayed retry is no longer needed.
            YYTaskExecutor.removeTask(delayHeartBeatTask)
            Logger.info(TAG, "startHeartBeatTask interval =$interval")
            Observable.interval(interval.toLong(), TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    override fun onNext(count: Long) {
                        sendHeartBeatPackage()
                    }

                    override fun onComplete() {
                        Logger.warn(TAG, "heartBeatTask completed unexpectedly")
                        // Clearing the field lets onHeartBeatFailed and startHeartBeatIfNeeded
                        // treat the timer as gone and start again.
                        heartBeatDisposable = null
                        onHeartBeatFailed("timer_complete")
                    }

                    override fun onError(e: Throwable) {
                        Logger.error(TAG, "heartBeatTask error", e)
                        heartBeatDisposable = null
                        onHeartBeatFailed("timer_error")
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        heartBeatDisposable = disposable
                    }
                })
        }
        // At most one ticker exists while playTimeDisposable is set. It counts seconds on the io
        // thread.
        if (playTimeDisposable == null) {
            Logger.info(TAG, "startPlayTimeTask")
            Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    override fun onNext(aLong: Long) {
                        roomPlayTime = roomPlayTime + 1
                        if (roomPlayTime >= 60 && !RoomStateUtil.current().isLoveRoom()
                            && !RoomStateUtil.current().isOriginBabyRoom() && !RoomStateUtil.current().isPkRoom()
                            && LoginManager.isLoggedIn()
                            && !RoomStateUtil.current().isElvoDex() && !RoomStateUtil.current().isSyroVioRoom()
                        ) {
                            RoomStateUtil.current().isDorlaNia()
                        }
                        // Every full minute in the room
                        if (roomPlayTime % 60 == 0) {
                            EventBus.getDefault().post(RoomPlayTimeEventArgs(roomPlayTime / 60))
                            queryRoomPopularity()
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        playTimeDisposable = disposable
                    }
                })
        }
    }

    private fun onChatCustomMessageError(e: Throwable) {
        Logger.error(TAG, "chatCustomMessage2: $e", e)
    }

    /** 进入房间成功后的查询*/
    private fun refreshOnJoinChannelSuccess() {
        // 请求麦序列表
        ServiceLocator.getService(ElvoDexChannel::class.java)?.getMicListReq()
        queryFastInputConfig()
        queryBroadcastPermission()
        queryRoomTagTreeInfoOnJoin()
        requestRoomTagSelector()
        val processor = DartsApi.getDartsNullable(ExpandInfoProcessor::class.java)
        Logger.info("BaseRoomCoreImpl", "expandInfo enter force query: source=join, processorPresent=${processor != null}")
        processor?.queryUserPublicScreenExpandConfig(true)
    }

    /** 同一个频道跳转*/
    private fun refreshOnJoinSameChannel() {
        queryBroadcastPermission()
        queryFastInputConfig()
        queryRoomPopularity()
        val processor = DartsApi.getDartsNullable(ExpandInfoProcessor::class.java)
        Logger.info("BaseRoomCoreImpl", "expandInfo enter force query: source=joinSameChannel, processorPresent=${processor != null}")
        processor?.queryUserPublicScreenExpandConfig(true)
    }

    private fun onBroadcastPermissionLoaded(entity: BroadcastPermissionEntity?) {
        Logger.info("BaseRoomCoreImpl", "queryBroadcastPermission $entity")
        broadcastPermission = entity
    }

    /**
     * A failure clears the value, so getBroadcastPermissionInfo returns null instead of the
     * previous room's permission.
     */
    private fun onBroadcastPermissionError(error: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryBroadcastPermission error $error")
        broadcastPermission = null
    }

    /** 解析lua接口返回的房间类型*/
    private fun handleGalraTraType(topSid: Long, subSid: Long, info: QueryRoomTypeInfo): QueryRoomTypeInfo {
        Logger.info("BaseRoomCoreImpl", "queryGalraTraType = $info")
        val roomType = ZWRoomType.fromId(info.data.type)
        val roomTagGroupType = info.data.roomTagInfo?.getRoomTagGroupType() ?: ZWRoomTagGroupType.NONE
        setZWRoomGroupType(roomType, roomTagGroupType)
        updateRoomSubGameType(info.data.sub_game_type_name, info.data.sub_game_type)
        // 更新房间房间缓存信息
        updateRoomTypeAndGroupTypeCache(topSid, subSid, roomType, roomTagGroupType)
        return info
    }

    /** 查询令牌和极速通道配置*/
    private fun queryFastInputConfig() {
        disposables.add(SmartFlyper.Holder.getInstance().create(ChannelReportService::class.java).queryFastInputConfig()
                .observeOn(Schedulers.io())
                .subscribe({ info ->
                    //查询成功
                    Logger.info("BaseRoomCoreImpl", "queryFastInputConfig succes->${info}")
                    if (info.isSuccess()) {
                        fastInputConfig = info
                        EventBus.getDefault().post(RoomFastInputUpdateEventArgs(info))
                    }
                }) { error ->
                    //查询失败
                    Logger.error("BaseRoomCoreImpl", "queryFastInputConfig failed-> $error")
                })
    }

    /**
     * A null info is stored and posted too, so listeners can clear their state.
     */
    private fun onRoomCollectStatusLoaded(info: QueryRoomCollectStatusInfo?) {
        Logger.info("BaseRoomCoreImpl", "queryRoomCollectStatus success $info")
        collectStatus = info
        EventBus.getDefault().post(RoomCollectStatusEventArgs(collectStatus))
    }

    private fun onRoomCollectStatusError(error: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryRoomCollectStatus error $error")
        EventBus.getDefault().post(RoomCollectStatusErrorEvent())
    }

    private fun convertRoomDetailResult(result: QueryRoomDetailResult): RoomSmallLiveInfo {
        // convertTypeIfNeed changes result.data in place before the conversion, which also uses
        // the current popularity.
        result.data.convertTypeIfNeed()
        return RoomConvertUtils.toRoomSmallLiveInfo(result.data, curRoomPopularity)
    }

    /** 房间详情只在属于当前频道时生效，否则重置分组类型*/
    private fun onRoomDetailInfoLoaded(topSid: Long, subSid: Long, result: QueryRoomDetailResult?) {
        Logger.info("BaseRoomCoreImpl", "queryRoomDetailInfoAsyncV2 success : $result")
        if (result != null && result.result == 0
                && result.data?.topSid == getRoomTopSid()
                && result.data?.subSid == getRoomSubSid()) {
            Logger.info("BaseRoomCoreImpl", "#频道模板#房间详情下发")
            result.data.convertTypeIfNeed()
            val data = result.data
            // roomDetail is stored first, because the focus query, the type-change events and the
            // auto-launch task below all read it.
            roomDetail = data
            updateRecentRoomDetailInfo(data)
            reportRoomDetailRequestSuccess(result.data)
            queryRoomFocusStatus(topSid, subSid, roomDetail?.roomId)
            updateMiniGame(result.data)
            tryNotifyRoomGroupTypeChangeEvent(result.data)
            val detail: RoomDetailInfo? = result.data
            updateRoomSubGameType(detail?.sub_game_type_name ?: "", detail?.sub_game_type ?: -1L)
            EventBus.getDefault().post(RoomDetailInfoEventArgs(result.data))
            EventBus.getDefault().post(RoomSmallLiveInfoEventArgs(RoomConvertUtils.toRoomSmallLiveInfo(result.data, curRoomPopularity)))
            executeAutoLaunchTask()
            return
        }
        postNoneType()
    }

    /**
     * Posts a placeholder with code -1 after resetting the tag group type, so listeners that wait
     * for a detail event can leave their loading state.
     */
    private fun onRoomDetailInfoError(error: Throwable) {
        error.printStackTrace()
        Logger.info("BaseRoomCoreImpl", "queryRoomDetailInfoAsyncV2 failed : $error")
        postNoneType()
        reportRoomDetailRequestError()
        // Listeners always get a RoomDetailInfoEventArgs, here a placeholder with code -1, so they can
        // leave a loading state.
        EventBus.getDefault().post(RoomDetailInfoEventArgs(RoomDetailInfo(-1, "请求失败")))
    }

    /**查询房间关注状态（是否关注, 粉丝领钻奖励消息）*/
    private fun queryRoomFocusStatus(topSid: Long, subSid: Long, roomNo: Long?) {
        ServiceLocator.getService(FocusService::class.java)?.getFocusRoomStatus(topSid, subSid, roomNo)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ data: FocusRoomStatusData ->
                    onRoomFocusStatusLoaded(data)
                }, { error ->
                    onRoomFocusStatusError(error)
                })
    }

    /**
     * fromRoomDetailInfo receives the detail even when it is null. The tag group falls back to
     * NONE without a tag, and the cache is written only when info is non-null.
     */
    private fun tryNotifyRoomGroupTypeChangeEvent(info: RoomDetailInfo?) {
        val roomType = ZWRoomType.fromRoomDetailInfo(info)
        val roomTagGroupType = info?.roomTag?.getRoomTagGroupType() ?: ZWRoomTagGroupType.NONE
        setZWRoomGroupType(roomType, roomTagGroupType)
        if (info != null) {
            updateRoomTypeAndGroupTypeCache(info.topSid, info.subSid, roomType, roomTagGroupType)
        }
    }

    private fun updateMiniGame(detail: RoomDetailInfo?) {
        galraTraHolder.onGameTypeChanged(detail)
    }

    /**
     * The key is uid and sub sid. put replaces the time on every call, so the 3000 ms window
     * slides. For example, entries at 0, 2000 and 4000 ms: at 2000 the gap is 2000, a duplicate;
     * at 4000 the stored time is 2000, again a duplicate, so steady repeats stay suppressed.
     */
    private fun isDuplicateUserEnterMessage(userInfo: UserEnterInfo): Boolean {
        val key = "${userInfo.uid}_${userInfo.subSid}"
        val now = System.currentTimeMillis()
        val last = lastUpdateTimes.put(key, now)
        if (last != null && now - last in 0L until 3000L) {
            Logger.warn("BaseRoomCoreImpl", "appendUserEnterChangeMessage duplicate ignore uid:${userInfo.uid}, subSid:${userInfo.subSid}, duration:${now - last}")
            return true
        }
        return false
    }

    /**
     * Entries count only when their subSid equals the current sub sid. The user's own entry is
     * skipped when throttler.shouldThrottle() says so, and other users never call the throttler.
     * Chat messages are added only when the enter-broadcast config flag is true (a missing service
     * counts as false) and only for entries with a nickname and a positive uid, while the event
     * carries the whole converted list either way.
     */
    private fun handleUserEnterBroadcast(subSid: Long, enterList: List<UserArrivalInfo>?) {
        Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse start------")
        if (enterList == null || enterList.isEmpty()) {
            Logger.warn("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo enterList is NULL or size=0")
            return
        }
        val currentSid = getRoomSubSid()
        Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse targetSid=$subSid, currentSid=$currentSid")
        if (subSid == currentSid) {
            val userEnterInfoList = ArrayList<UserEnterInfo>()
            enterList.forEach {
                if (it.uid == LoginManager.getCurrentUid() && throttler.shouldThrottle()) {
                    Logger.info("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo skip self enter debounce, uid=${it.uid}")
                } else {
                    val userEnterInfo = RoomConvertUtils.toUserEnterInfo(subSid, it)
                    userEnterInfoList.add(userEnterInfo)
                }
            }
            Logger.info("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse enterList : $userEnterInfoList")
            val enterBroadcastEnable = ServiceLocator.getService(PerformanceService::class.java)
                    ?.zwAuditConfig?.isChannelEnterBroadcastEnable == true
            if (enterBroadcastEnable) {
                for (info in userEnterInfoList) {
                    if (!CollectionUtils.isEmpty(info.nick) && info.uid > 0) {
                        appendUserEnterChangeMessage(info)
                    }
                }
            } else {
                Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo isZWAudit=true")
            }
            EventBus.getDefault().post(RoomUserEnterBroadcastEventArgs(userEnterInfoList))
        }
        Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse end------")
    }

    /**
     * 获取房间信息的流程中，无分组 -> 重置房间分组类型
     */
    private fun postNoneType() {
        roomTagGroupType = ZWRoomTagGroupType.NONE
        EventBus.getDefault().post(RoomTagGroupTypeChangeEventArgs(ZWRoomTagGroupType.NONE, ZWRoomTagGroupType.NONE))
    }

    /**
     * A chat message is added only when the value changed, the change came from the detail
     * broadcast (isBroadCast true), and the feature config supports it. For example, with the
     * stored value 5, a broadcast with 7 named "X" adds a message and stores 7, and a second
     * broadcast with 7 does nothing.
     */
    private fun updateRoomSubGameType(
        newRoomSubGameTypeName: String = "",
        newRoomSubGameType: Long = -1,
        isBroadCast: Boolean = false
    ) {
        Logger.log(
            "BaseRoomCoreImpl",
            "updateRoomSubGameType newRoomSubGameTypeName:" + newRoomSubGameTypeName + ", newRoomSubGameType:" + newRoomSubGameType + ", isBroadCast:" + isBroadCast
        )
        if (channelSid != newRoomSubGameType) {
            if (isBroadCast && DartsApi.getDartsNullable(ChannelFeatureConfig::class.java)
                    ?.isSupportChangeRoomTagBroadcastMessage() == true
            ) {
                appendRoomTypeChangeMessage(newRoomSubGameTypeName)
            }
            channelSid = newRoomSubGameType
        }
    }

    /**
     * Adds a type 102 message at the head of the chat with the caller's weight.
     */
    override fun addWelcomeMessage(message: String?, weight: Int) {
        Logger.log("BaseRoomCoreImpl", "addWelcomeMessage message=" + message + ", weight=" + weight)
        ChannelMessage().also {
            it.text = message
            it.type = 102
            val channelChatApi =
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi
            channelChatApi.addHeadChannelMessage(it, weight)
        }
    }

    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.log(
            "BaseRoomCoreImpl",
            "leaveCurrentChannel topSid = " + args.info.topSid + " subSid= " + args.info.subSid
        )
        leaveChannel()
    }

    /**
     * The detail is requested again only when the channel had a type before; a change away from
     * NULL_TYPE triggers nothing here.
     */
    @BusEvent(scheduler = 4)
    fun onCurrentChannelTypeChange(args: ChannelTypeChangedEvent) {
        Logger.log(
            "BaseRoomCoreImpl",
            "onCurrentChannelTypeChange->oldChannelType=" + args.oldChannelType + " , newChannelType=" + args.newChannelType
        )
        if (args.oldChannelType != ChannelInfo.ChannelType.NULL_TYPE) {
            queryRoomDetailInfoAsync(args.channelInfo.topSid, args.channelInfo.subSid)
        }
    }

    /**
     * Order matters: the heartbeat and the queries start first and the flags are reset after them.
     * The resets only affect later callbacks: heartBeatStarted lets this join's detail response
     * send one enter report, and inputEnabled lets the history fetch below run once. A missing
     * config service (null) counts as not false, so no history is fetched then.
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelArgs) {
        Logger.log(
            "BaseRoomCoreImpl",
            "onJoinChannelSuccess info = " + args.info() + "  state= " + RoomSession.getInstance().channelState
        )

        val templateId = ServiceLocator.getCore(ChannelJoiner::class.java)?.templateId
        Logger.log("BaseRoomCoreImpl", "templateId = ${templateId}")

        if (templateId != DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            startHeartBeatIfNeeded("join_success")
        }
        queryRoomDetailInfoAsync(args.info().topSid, args.info().subSid)
        queryRoomCollectStatus(args.info().topSid, args.info().subSid)
        queryUserAudioDisable()
        queryRoomPopularity()
        // Replays arrival broadcasts cached while the channel was still being entered.
        handleUserEnterBroadcastInfo(null)
        chatEnabled = false
        broadcastEnabled = false
        audioDisableLoaded = false
        inputEnabled = false
        heartBeatStarted = false
        YYTaskExecutor.postDelayed({
            refreshOnJoinChannelSuccess()
        }, 600L)

        val performanceService = ServiceLocator.getCore(PerformanceService::class.java)
        if (performanceService?.isZWAudit == false) {
            fetchHistoryChannelMessage()
        }

        EmotionManager.preload(1)
    }

    /**
     * Compared with onJoinChannelSuccess, nothing is reset and no cached broadcasts or history are
     * handled. heartBeatStarted keeps its value, so no second enter report is sent for the same
     * channel.
     */
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelArgs) {
        Logger.log("BaseRoomCoreImpl", "onJoinSameChannel info = " + args.info)

        val templateId = ServiceLocator.getCore(ChannelJoiner::class.java)?.templateId
        if (templateId != DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            startHeartBeatIfNeeded("join_same_channel")
        }
        queryRoomDetailInfoAsync(args.info.topSid, args.info.subSid)
        queryRoomCollectStatus(args.info.topSid, args.info.subSid)
        queryUserAudioDisable()
        YYTaskExecutor.postDelayed({
            refreshOnJoinSameChannel()
        }, 600L)
    }

    /**
     * A team leader must confirm in a dialog, and only OK leaves and closes the room. With no
     * current activity a leader gets no dialog and stays. Everyone else leaves at once through
     * RoomV2Core.
     */
    @BusEvent
    fun onQuitChatRoomEvent(args: QuitChatRoomEvent) {
        Logger.log("BaseRoomCoreImpl", "onQuitChatRoomEvent ${args}")
        if (isMeKhTeamLeader()) {
            val activity = GlobleActivityManager.INSTANCE.lifeCallback.currentActivity
            activity?.let { act ->
                DialogManager(act).setOkCancelDialogContainer(
                    true,
                    "温馨提示",
                    act.resources?.getString(R.string.chapi_me_kh_team_leader_leave_chl) ?: "",
                    "确认并离开",
                    "取消",
                    true,
                    object : DialogLinstener {
                        override fun onOk() {
                            leaveChannel()
                            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
                        }

                        override fun onCancel() {

                        }

                    },
                    false,
                    17,
                    null
                )
            }
        } else {
            RoomV2Core.getInstance().leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    @BusEvent(scheduler = 4)
    fun onRoomGameTypeChangeEvent(args: GameTypeChange) {
        Logger.log("BaseRoomCoreImpl", "onRoomGameTypeChangeEventArgs args:${args}")
    }

    /**
     * Closes the mic on a template switch, but only when in the channel and the Thunder engine is
     * initialized. The YY, TIEBA and HAOKAN masks are skipped.
     */
    @BusEvent(scheduler = 4)
    fun onTemplateIdUpdateEvent(event: TemplateIdUpdateEvent) {

        if (MaskType.YY != MaskTypeProvider.getMaskType()
            && MaskType.TIEBA != MaskTypeProvider.getMaskType()
            && MaskType.HAOKAN != MaskTypeProvider.getMaskType()
        ) {
            if (RoomSession.getInstance().channelState == ChannelState.In_Channel) {
                //模板切换
                if (ThunderInitStatusManager.instance.isInitialized()) {
                    Logger.log("BaseRoomCoreImpl", "onTemplateIdUpdateEvent, close mic")
                    val micControlCenter =
                        ServiceLocator.getCore(IMicControlCenterCreator::class.java)
                            .getMicControlCenter()
                    micControlCenter.closeMic()
                }
            }
        } else {
            Logger.log("BaseRoomCoreImpl", "ignore by YY、TIEBA、HAOKAN")
        }
    }

    /**
     * A lock-state change requests the detail again for the current sids.
     */
    @BusEvent(scheduler = 4)
    fun onUpdateChannelLockStateEvent(args: RoomUpdateLockStateEvenArgs) {
        Logger.log("BaseRoomCoreImpl", "UpdateChannelLockStateEvenArgs")
        queryRoomDetailInfoAsync(getRoomTopSid(), getRoomSubSid())
    }

    /**
     * Acts only when the update matches the cached room and its logo is empty. When the feature
     * config asks for it, the logo is filled from ow's avatar (null when ow is null) and the
     * changed detail is broadcast.
     */
    @BusEvent(scheduler = 4)
    fun onUpdateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        Logger.log("BaseRoomCoreImpl", "updateMobileChannelInfo info=" + args.info)
        if (roomDetail?.topSid == args.info?.getTopSid() && roomDetail?.subSid == args.info?.getSubSid()) {
            if (CollectionUtils.isEmpty(roomDetail?.logo)) {
                val config = ServiceLocator.getCore(ChannelFeatureConfig::class.java)
                if (config?.needUserOwAvatarFillChannelLogo() == true) {
                    val ow = roomDetail?.ow
                    roomDetail?.logo = ow?.avatar
                    EventBus.getDefault().post(RoomDetailInfoBroadcastEventArgs(roomDetail))
                }
            }
        }
    }

    ///////////////////////////////////////////////////////
    //others
    ///////////////////////////////////////////////////////

    fun updateRecentRoomDetailInfo(roomDetailInfo: RoomDetailInfo) {
        val key = roomDetailInfo.topSid.toString() + "_" + roomDetailInfo.subSid
        recentRoomDetailCache[key] = roomDetailInfo
        ExtraRoomInfoUtils.updateRecommendItem(roomDetailInfo.topSid, roomDetailInfo.subSid)
    }

    /**
     * Null before the detail loads and after leaving.
     */
    override fun getCurrentCacheZWRoomTagInfo(): ZWRoomTagInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentCacheZWRoomTagInfo"))
        return roomDetail?.roomTag
    }

    override fun getLeftTopBtnLabel(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getLeftTopBtnLabel"))
        return leftTopBtnLabel ?: ""
    }

    override fun getLogoUrl(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getLogoUrl"))
        return logoUrl ?: ""
    }

    override fun getCurCollectRoomStatus(): QueryRoomCollectStatusInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurCollectRoomStatus"))
        return collectStatus
    }

    override fun getCurFocusRoomStatus(): FocusRoomStatusEntity? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurFocusRoomStatus"))
        return focusRoomStatus
    }

    override fun getBroadcastPermissionInfo(): BroadcastPermissionEntity? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getBroadcastPermissionInfo"))
        return broadcastPermission
    }

    /**
     * Returns the data of the last successful fast-input query, which is kept across rooms.
     */
    override fun getFastInputConfigFromCache(): List<String>? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getFastInputConfigFromCache"))
        return fastInputConfig?.data
    }

    override fun getCacheRoomTagTreeInfo(): QueryRoomTagTreeInfoResult? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCacheRoomTagTreeInfo"))
        return roomTagTreeInfo
    }

    override fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentZWRoomTagGroupType"))
        return roomTagGroupType
    }

    override fun getCurrentZWRoomType(): ZWRoomType {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentZWRoomType"))
        return roomType
    }

    override fun getCurrentRoomType(): ZWRoomType = getCurrentZWRoomType()

    /**
     * Derived on each call from the cached detail's gameProps, which is null without a detail.
     */
    override fun getCurrentGameType(): ZWGameType = ZWGameType.fromGameInfo(roomDetail?.gameProps)

    /** Handed on to the effect switches that replace it (ShieldConfigService, the gift effect switch model). */
    override fun isHiddenPlayAndSvgaEffectGift(): Boolean =
        ServiceLocator.get(shield.ShieldConfigService::class.java)?.isShieldAll() ?: false

    override fun updatePlayAndSvgaEffectGiftState(isHide: Boolean) {
        ServiceLocator.get(shield.ShieldConfigService::class.java)?.setShieldAllState(isHide)
    }

    override fun getRoomPopularity(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomPopularity"))
        return curRoomPopularity
    }

    override fun getCurrentRoomPlayTime(): Int {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentRoomPlayTime"))
        return roomPlayTime
    }

    override fun getCachedRoomDetailInfo(): RoomDetailInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCachedRoomDetailInfo"))
        return roomDetail
    }

    override fun getRoomId(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomId"))
        return roomDetail?.roomId ?: 0
    }

    /**
     * 0 without a cached detail. With a detail, ow must be non-null; the !! turns a missing ow
     * into a NullPointerException.
     */
    override fun getRoomOwUid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomOwUid"))
        return roomDetail.let {
            return@let if (it != null) it.ow!!.uid else 0
        }
    }

    override fun getMaxMicUserSize(): Int {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getMaxMicUserSize"))
        return 150
    }

    /**
     * Only rooms whose tag is a mini game get a permission; every other room, or no detail, gives
     * null.
     */
    override fun getMiniGameMicPermission(): MiniGameMicPermission? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getMiniGameMicPermission"))
        val isMiniGameRoom = roomDetail?.roomTag?.isMiniGame() ?: false
        return if (isMiniGameRoom) {
            galraTraHolder.permissionState
        } else null
    }

    /**
     * 0 when ChannelService is missing or reports no channel; callers such as sendHeartBeatPackage
     * treat 0 as no channel.
     */
    override fun getRoomTopSid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomTopSid"))
        return ServiceLocator.get(ChannelService::class.java)?.getCurrentTopSid() ?: 0
    }

    override fun getRoomSubSid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomSubSid"))
        return ServiceLocator.get(ChannelService::class.java)?.getCurrentSubSid() ?: 0
    }

    override fun getCachePcUserEnterInfo(uid: Long): EnterShowData? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCachePcUserEnterInfo", uid))
        return pcUserEnterInfoCache[uid]
    }

    /**
     * Returns the live list that the filter query refills in place.
     */
    override fun getPublicChatFilterAppIds(): List<String> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getPublicChatFilterAppIds"))
        return chatFilterAppIds
    }

    override fun clearData() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("clearData"))
        super.clearData()
    }

    /**
     * Returns a request that runs only when the caller subscribes. collectStatus is not updated
     * here; setRoomCollectStatus does that.
     */
    override fun collectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("collectRoom", topSid, subSid))
        Logger.i("BaseRoomCoreImpl", "collectRoom sid=$topSid,subSid=$subSid")
        return SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).collectRoom(topSid, subSid)
    }

    override fun cancelCollectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("cancelCollectRoom", topSid, subSid))
        Logger.i("BaseRoomCoreImpl", "cancelCollectRoom sid=$topSid,subSid=$subSid")
        return SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).cancelCollectRoom(topSid, subSid)
    }

    /**
     * The sids are null without a cached detail, and love rooms send roomId 0. When FocusService
     * is missing nothing happens and neither callback runs.
     */
    override fun focusRoom(
        isFocus: Boolean,
        needLeaveRoom: Boolean,
        onSuccess: Consumer<BaseEntity>?,
        onFailure: Consumer<Throwable>?
    ) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("focusRoom", isFocus, needLeaveRoom, onSuccess, onFailure)
        )
        val sid = roomDetail?.topSid
        val ssid = roomDetail?.subSid
        val roomId = if (RoomStateUtil.get().isLoveRoom) {
            0L
        } else {
            roomDetail?.roomId
        }
        Logger.i("BaseRoomCoreImpl", "focusRoom start sid=$sid,ssid=$ssid,roomId=$roomId")
        val focusService = ServiceLocator.get(FocusService::class.java)
        focusService?.focusRoom(
            isFocus,
            sid,
            ssid,
            roomId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                // The caller's onSuccess runs on the main thread before onFocusRoomSuccess.
                onSuccess?.accept(it)
                onFocusRoomSuccess(null, isFocus, this, needLeaveRoom, it)
            }, {
                // On failure, onFocusRoomSuccess is not called.
                onFailure?.accept(it)
                onFocusRoomError(null, isFocus, needLeaveRoom, it)
            })
    }

    override fun dissolveMyCurrentKhTeam() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("dissolveMyCurrentKhTeam"))
        ServiceLocator.get(LorlenoPlugin::class.java)?.dissolveMyCurrentKhTeam()
    }

    override fun getRecentRoomDetailInfo(sid: Long, ssid: Long): RoomDetailInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRecentRoomDetailInfo", sid, ssid))
        val key = "${sid}_${ssid}"
        return recentRoomDetailCache[key]
    }

    /**
     * 获取家族id
     */
    override fun getFamilyId(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getFamilyId"))
        return getCachedRoomDetailInfo()?.familyId ?: "0"
    }

    override fun getRoomTypeAndGroupTypeByCache(
        sid: Long,
        ssid: Long
    ): Pair<ZWRoomType, ZWRoomTagGroupType>? {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("getRoomTypeAndGroupTypeByCache", sid, ssid)
        )
        val key = "${sid}_${ssid}"
        return roomTypeCache[key]
    }

    /**
     * For example, 45 uids become three requests of 20, 20 and 5, while 20 or fewer go as one
     * request. zip waits for every batch and merges them in request order, and an error in any
     * batch errors the whole result.
     */
    override fun batchQueryOnlineUserInfo(
        topSid: Long,
        subSid: Long,
        uids: List<Long>
    ): Observable<List<OnlineUserInfo>> {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("batchQueryOnlineUserInfo", topSid, subSid, uids)
        )
        if (uids.isEmpty()) {
            Logger.w("BaseRoomCoreImpl", "batchQueryOnlineUserInfo uids null")
            return Observable.just(listOf())
        }
        // 按每批 20 个拆分查询
        val listUids = mutableListOf<List<Long>>()
        if (uids.size > 20) {
            val smallerUids = averageAssignFixLength(uids, 20)
            listUids.addAll(smallerUids)
            Logger.i("BaseRoomCoreImpl", "batchQueryOnlineUserInfo smallerUids size=${smallerUids.size}")
        } else {
            listUids.add(uids)
            Logger.i("BaseRoomCoreImpl", "batchQueryOnlineUserInfo uids size=${uids.size}")
        }
        val observables = mutableListOf<Observable<QueryChannelOnlineUserInfo>>()
        for (realSmallUid in listUids) {
            observables.add(
                SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).batchQueryOnlineUserInfo(
                    topSid,
                    subSid,
                    realSmallUid.toMutableList()
                )
            )
        }
        return Observable.zip(observables) { mergeOnlineUserResults(it) }
    }

    /**
     * onEventBind runs first so the bus handlers are registered before any push can arrive. uri
     * 24004 is registered here, the same uri onDateReceive accepts. None of these subscriptions
     * are stored in disposables, so they outlive leaveChannel.
     */
    override fun init() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "init")
        Logger.inf(TAG, "init")
        onEventBind()
        //GameCenter监听广播
        GameCenterDispatcher.addReceiver(this)
        //pb广播监听
        SdkServiceProvider.getInstance().addOnDataReceiveListener(this)
        //订阅pb协议广播相关
        PbServiceAdapter.registerBroadcast(SvcApp.EntryType.getAppid(), 24004)
        //房间信息变更广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .roomDetailInfoChangeBroadcast(object : SmartObserver<QueryRoomDetailResult>() {
                // Unlike the query path, the push is applied without comparing its sids with the
                // current channel, passes isBroadCast true so a sub game type change can add a
                // chat message, and does not run the auto-launch task.
                override fun onNext(it: QueryRoomDetailResult) {
                    LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$1", "onNext", it)
                    Logger.inf(TAG, "roomDetailInfoChangeBroadcast result=$it")
                    if (it.result == 0) {
                        it.data.convertTypeIfNeed()
                        updateMiniGame(it.data)
                        updateRoomSubGameType(it.data?.sub_game_type_name?:"",it.data?.sub_game_type?:-1L,true)
                        roomDetail = it.data
                        updateRecentRoomDetailInfo(it.data)
                        reportRoomDetailBroadcastUpdate()
                        tryNotifyRoomGroupTypeChangeEvent(it.data)
                        EventBus.getDefault().post(RoomDetailInfoBroadcastEventArgs(roomDetail))
                        EventBus.getDefault()
                            .post(RoomSmallLiveInfoEventArgs(RoomConvertUtils.toRoomSmallLiveInfo(it.data, curRoomPopularity)))
                    }
                }
            })

        //房间处罚广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .gameRoomPunishBroadcast(object : SmartObserver<RoomPunishInfo>() {
                override fun onNext(result: RoomPunishInfo) {
                    LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$2", "onNext", result)
                    Logger.warn(TAG, "gameRoomPunishBroadcast result=$result")
                    Logger.inf(TAG, "#音频态#房间音频违规处罚：$result")
                    detailLoaded = true
                    EventBus.getDefault().post(GalraTraPunishEventArgs(result))
                }
            })

        //房间低质量开播处罚广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .userLowLevelLiveBroadcast(object : SmartObserver<LowLevelLiveInfo>() {
                // Needs a current activity. The dialog is reused unless its activity is invalid,
                // and an open dialog is dismissed before the new content is shown, so only one is
                // visible.
                override fun onNext(result: LowLevelLiveInfo) {
                    LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$3", "onNext", result)
                    Logger.inf(TAG, "房间低质量开播处罚广播：$result")
                    val topActivity = GlobleActivityManager.getCurrentActivity()
                    if (topActivity == null) return
                    if (dialog == null || dialog?.checkActivityValid() == false) {
                        dialog = DialogManager(topActivity)
                    }

                    if (dialog?.isDialogShowing() == true) {
                        dialog?.dismissDialog()
                    }
                    dialog?.showConfirmDialog(
                        result.title,
                        result.content,
                        result.subContent,
                        result.btnContent,
                        false,
                        LowQualityDialogConfirmCallback())
                }
            })

        //查询公聊appid过滤配置
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .getFilterPublicChatAppIds()
            .subscribe(
                { result -> onFilterPublicChatAppIdsSuccess(this@BaseRoomCoreImpl, result) },
                { err -> onFilterPublicChatAppIdsError(err) }
            )

        SmartFlyper.getInstance().create(HonorApi::class.java)
            .honorLevelUpgradeNotify(HonorLevelUpgradeObserver())

        //装饰变更广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .myDecorationChangeBroadcast(DecorationChangeObserver())

        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .chatCustomMessage(ChatCustomMessageObserver())

        EventBus.getDefault()
            .observe(ChatMessageEvent::class.java)
            .subscribe(
                { result -> onChatCustomMessage(result) },
                { err -> onChatCustomMessageError(err) }
            )

        SmartFlyper.getInstance().create(SollaRiaApi::class.java)
            .sollaRiaChangePub(LorbeRelPubObserver())

        /**
         * 监听主播状态改变
         */
        SmartFlyper.createService(AlbeTroService::class.java)
            .streamOfflineNotice(StreamOfflineObserver())

        /**
         * 监听特权变更
         */
        SmartFlyper.createService(PrivilegeApi::class.java).privilegeChangeSingle(PrivilegeChangeObserver())
    }

    /**
     * Defaults to true while the status is unknown; for example, before the collect query answers,
     * the room counts as collected.
     */
    override fun isCollectRoom(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isCollectRoom")
        return collectStatus?.favorite ?: true
    }

    /**
     * Only follow state 1 counts; 2 or an unknown status gives false.
     */
    override fun isFocusRoom(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isFocusRoom")
        return focusRoomStatus?.getFollowState() == 1
    }

    override fun isIgnoreExpiredData(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isIgnoreExpiredData")
        return super<GameCenterDataListener>.isIgnoreExpiredData()
    }

    override fun isMeKhTeamLeader(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isMeKhTeamLeader")
        return ServiceRegistry.get(ILorleNoCore::class.java)?.isMeKhTeamLeader() ?: false
    }

    /**
     * Resets per-room state and stops the heartbeat, the play-time ticker, pending delays, request
     * subscriptions and the tag-tree job. The type and recent-detail caches, the PC enter cache,
     * fast-input config and chat filter ids are kept. roomTagGroupType becomes null, not NONE,
     * which updateRoomTagFroupTypeFromCache treats as unknown.
     */
    override fun leaveChannel() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "leaveChannel")
        Logger.inf(TAG, "leaveChannel")
        roomDetail = null
        updateMiniGame(null)
        collectStatus = null
        focusRoomStatus = null
        roomPlayTime = 0
        curRoomPopularity = 0
        roomType = ZWRoomType.NONE
        channelSid = -1L
        roomTagGroupType = null

        channelJoined = false
        detailLoaded = false
        chatEnabled = false
        broadcastEnabled = false
        audioDisableLoaded = false
        inputEnabled = false

        heartBeatStarted = false
        lastHeartBeatTime = 0
        lastEnterTime = 0L
        broadcastPermission = null
        cachedEnterBroadcasts.clear()
        lastUpdateTimes.clear()
        cancelHeartBeatTask()
        disposables.clear()
        RxUtils.dispose(delayDisposable)
        RxUtils.dispose(popularityDisposable)
        RxUtils.dispose(playTimeDisposable)
        playTimeDisposable = null
        coroutineJob?.cancel(CancellationException("退出频道"))
        coroutineJob = null
        roomTagTreeInfo = null
        PowerCorpsManager.getInstance().clear()

        dialog?.dismissDialog()
        dialog = null
    }

    override fun loginUserIsAudioDisable(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "loginUserIsAudioDisable")
        return audioDisableLoaded
    }

    /**
     * Only the keys name, logo, notice, gameId, background and roomTypeId are copied. For example,
     * {name:"a", foo:1} sends topSid, subSid and name only. A JSON error is logged and the request
     * still goes out with what was built.
     */
    override fun modifyChannelEditData(
        topSid: Long,
        subSid: Long,
        maps: Map<String, Any>
    ): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "modifyChannelEditData", topSid, subSid, maps)
        val json = JSONObject()
        try {
            json.put("topSid", topSid)
            json.put("subSid", subSid)
            if (maps.containsKey("name")) {
                json.put("name", maps.getValue("name"))
            }
            if (maps.containsKey("logo")) {
                json.put("logo", maps.getValue("logo"))
            }
            if (maps.containsKey("notice")) {
                json.put("notice", maps.getValue("notice"))
            }
            if (maps.containsKey("gameId")) {
                json.put("gameId", maps.getValue("gameId"))
            }
            if (maps.containsKey("background")) {
                json.put("background", maps.getValue("background"))
            }
            if (maps.containsKey("roomTypeId")) {
                json.put("roomTypeId", maps.getValue("roomTypeId"))
            }
        } catch (e: JSONException) {
            Logger.error(TAG, "modifyChannelEditData error:" + e.message)
        } catch (e: Exception) {
            Logger.error(TAG, "modifyChannelEditData error:" + e.message)
        }

        return SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .modifyChannelData(json.toString())
    }

    /**
     * Clears the current room's state before the sub channel switch, the same way a leave does.
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelArgs) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "onChangeSubChannelBefore", args)
        Logger.inf(TAG, "onChangeSubChannelBefore topSid = ${args.getChannelInfo().topSid} ,subSid= ${args.getChannelInfo().subSid}")
        leaveChannel()
    }

    fun onChannelState(state: Int) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "onChannelState", state)
    }

    /**
     * data must be non-null for the entry appid; the !! throws otherwise. Only uri 24004 is
     * handled.
     */
    @IgnoreLogInject
    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {
        if (appid == SvcApp.EntryType.getAppid()) {
            val bytes = PbService().unpack(data!!)
            val userArrivalBroadcast = UserEnterBroadcast.parseFrom(bytes)
            if (userArrivalBroadcast.uri == 24004) {
                val channelService = ServiceRegistry.get(ChannelService::class.java)
                val channelState = channelService?.getChannelState()
                val currentSubSid = getRoomSubSid()
                Logger.inf(
                    TAG,
                    "onDateReceive arrivalBroadcast channelState=$channelState , currentSubSid=$currentSubSid"
                )
                val list: Array<UserArrivalInfo> = userArrivalBroadcast.userArrivalBroadcast.arrivalInfo
                for (info in list) {
                    Logger.inf(
                        TAG,
                        "onDateReceive arrivalBroadcast uid=${info.uid} nick=${info.nick} iconLongDynamic=${info.honorInfo?.dynamicIcon?:"null"}  iconLong= ${info.honorInfo?.icon?:"null"} , timestamp=${userArrivalBroadcast.timestamp}"
                    )
                }
                // Broadcasts arriving while not yet in a channel are cached for later handling
                if (channelState != ChannelState.Entering_Channel && currentSubSid != 0L) {
                    if (channelState == ChannelState.In_Channel) {
                        handleUserEnterBroadcastInfo(userArrivalBroadcast)
                    }
                } else {
                    cachedEnterBroadcasts.add(userArrivalBroadcast)
                }
            }
        }
    }

    /**
     * The binder is created once and reused, and the holder is bound together with this instance.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onEventBind"))
        if (eventBinder == null) {
            eventBinder = BasePresenter()
        }
        eventBinder?.bindEvent(this)
        galraTraHolder.onEventBind()
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
        galraTraHolder.onEventUnBind()
    }

    /**
     * A null response is ignored.
     */
    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onReceiveGameInfo", response))
        Logger.debug("BaseRoomCoreImpl", "onReceiveGameInfo response:$response")
        response?.let {
            handleNewRoomInfoLogic(response)
        }
    }

    /**
     * 查询用户是否禁用了语音能力
     */
    override fun queryUserAudioDisable() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryUserAudioDisable"))
        disposables.add(SmartFlyper.getInstance().create(ChannelReportService::class.java).queryUserAudioDisable()
                .subscribe(
                        { onUserAudioDisableLoaded(it) },
                        { onUserAudioDisableError(it) })
        )
    }

    /**
     * Sets the local status without a request, using 1 for followed and 2 for not followed, and
     * posts it.
     */
    override fun updateCurrentFocusStatus(isFocus: Boolean) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateCurrentFocusStatus", isFocus))
        Logger.debug("BaseRoomCoreImpl", "updateCurrentFocusStatus isFocus=$isFocus")
        this.focusRoomStatus =
                if (isFocus) FocusRoomStatusEntity(1) else FocusRoomStatusEntity(2)
        EventBus.getDefault().post(FocusRoomStatusEvent(focusRoomStatus))
    }

    /**
     * 查询房间标签树信息
     */
    override suspend fun queryRoomTagTreeInfo(): QueryRoomTagTreeInfoResult {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomTagTreeInfo"))
        return SmartFlyper.getInstance().create(ChannelReportService::class.java).queryRoomTagTreeInfo()
    }

    override fun updateCacheRoomTagTreeInfo(newData: QueryRoomTagTreeInfoResult) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateCacheRoomTagTreeInfo", newData))
        roomTagTreeInfo = newData
    }

    /**
     * The body is {"id": tabId as text}. When ChannelService is missing, tabId is null and
     * JSONObject.put with null removes the key, so the body is empty. The 200 ms delay runs on
     * RxJava's computation scheduler, and the previous pending request is disposed.
     */
    override fun queryRoomPopularity() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomPopularity"))
        val req = JSONObject()
        val tabId = ServiceLocator.getService(ChannelService::class.java)?.getFromTabId()
        req.put("id", tabId?.toString())
        Logger.debug("BaseRoomCoreImpl", "queryRoomPopularity req tabId : $req")
        RxUtils.dispose(popularityDisposable)
        popularityDisposable = Flowable.just(true)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe({ requestRoomPopularity(req, it) },
                        RxUtils.errorConsumer("BaseRoomCoreImpl"))
    }

    override fun queryChannelEditData(topSid: Long, subSid: Long): Observable<GalraTraEditDataResponse> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryChannelEditData", topSid, subSid))
        return SmartFlyper.getInstance().create(ChannelReportService::class.java).queryChannelEditData(topSid, subSid)
    }

    /**
     * 查询房间类型接口
     */
    override fun queryGalraTraType(topSid: Long, subSid: Long): Observable<QueryRoomTypeInfo> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryGalraTraType", topSid, subSid))
        return SmartFlyper.getInstance().create(ChannelReportService::class.java).queryGalraTraType(topSid, subSid)
                .map { handleGalraTraType(topSid, subSid, it) }
    }

    /**
     * Fills the tag group only while it is unknown (null or NONE) and the id is not NONE's. A
     * known type is never overwritten, and no event is posted.
     */
    override fun updateRoomTagFroupTypeFromCache(roomTagId: Int) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateRoomTagFroupTypeFromCache", roomTagId))
        Logger.debug("BaseRoomCoreImpl", "updateRoomTagFroupTypeFromCache roomTagId :$roomTagId")
        if (roomTagId != ZWRoomTagGroupType.NONE.tagGroupId) {
            if (roomTagGroupType == null || roomTagGroupType == ZWRoomTagGroupType.NONE) {
                roomTagGroupType = ZWRoomTagGroupType.fromTagGroupId(roomTagId)
                Logger.debug("BaseRoomCoreImpl", "updateRoomTagFroupTypeFromCache mCurZWRoomTagGroupType :$roomTagGroupType")
            }
        }
    }

    override fun queryRoomCollectStatus(topSid: Long, subSid: Long) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomCollectStatus", topSid, subSid))
        disposables.add(
                SmartFlyper.getInstance().create(ChannelReportService::class.java).queryRoomCollectStatus(topSid, subSid)
                        .subscribe(
                               { onRoomCollectStatusLoaded(it) },
                                { onRoomCollectStatusError(it) }
                        )
        )
    }

    /**
     * No effect when no collect status is loaded, and no event is posted.
     */
    override fun setRoomCollectStatus(isFavorite: Boolean) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setRoomCollectStatus", isFavorite))
        collectStatus?.favorite = isFavorite
    }

    /**
     * A zero topSid is rejected, while a zero subSid is still sent. Results are handled on the io
     * thread, so onRoomDetailInfoLoaded and the auto-launch task run there.
     */
    override fun queryRoomDetailInfoAsync(topSid: Long, subSid: Long) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomDetailInfoAsync", topSid, subSid))
        if (topSid == 0L) {
            Logger.warn("BaseRoomCoreImpl", "queryRoomDetailInfoAsync channel not valid topSid = $topSid, subSid = $subSid")
            return
        }
        Logger.debug("BaseRoomCoreImpl", "queryRoomDetailInfoAsync topSid = $topSid, subSid = $subSid called")
        reportRoomDetailRequestStart()

        disposables.add(SmartFlyper.getInstance().create(ChannelReportService::class.java)
                .queryRoomDetailInfoV2(topSid, subSid)
                .observeOn(Schedulers.io())
                .subscribe(
                        { onRoomDetailInfoLoaded(topSid, subSid, it) },
                        { onRoomDetailInfoError(it) })
        )
    }

    /**
     * 查询房间详情接口
     */
    override fun queryRoomDetailInfo(topSid: Long, subSid: Long, refresh: Boolean):
            Observable<RoomSmallLiveInfo> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomDetailInfo", topSid, subSid, refresh))
        val key = "${topSid}_${subSid}"
        val cacheResult = roomDetailCache[key]
        return if (cacheResult != null && !refresh) {
            Observable.just(ChannelConvert.toRoomSmallLiveInfo(cacheResult, curRoomPopularity))
        } else {
            SmartFlyper.getInstance().create(ChannelReportService::class.java).queryRoomDetailInfoV2(topSid, subSid)
                    .map { convertRoomDetailResult(it) }
        }
    }

    override fun queryBroadcastPermission() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryBroadcastPermission"))

        disposables.add(SmartFlyper.getInstance().create(ChannelReportService::class.java)
                .queryBroadcastPermission()
                .observeOn(Schedulers.io())
                .subscribe(
                        { onBroadcastPermissionLoaded(it) },
                        { onBroadcastPermissionError(it) })
        )
    }

    /**
     * Same "topSid_subSid" key format as getRoomTypeAndGroupTypeByCache.
     */
    override fun updateRoomTypeAndGroupTypeCache(sid: Long, ssid: Long, newRoomType: ZWRoomType, newZWRoomTagGroupType: ZWRoomTagGroupType) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateRoomTypeAndGroupTypeCache", sid, ssid, newRoomType, newZWRoomTagGroupType))
        val key = "${sid}_${ssid}"
        roomTypeCache[key] = Pair(newRoomType, newZWRoomTagGroupType)
    }

    /**
     * Passes null for toast, action and actions, so a call through this overload also clears any
     * earlier navigation actions.
     */
    override fun setUpAutoLaunchParams(params: String?, loadType: Int?, enterScene: Int?, watchword: String?, attributionFrom: String?, attributionApp: String?, pair: Pair<Boolean, Long>?) =
        setUpAutoLaunchParams(params, loadType, enterScene, watchword, attributionFrom, attributionApp, pair, null, null, null)

    override fun setUpAutoLaunchParams(params: String?, loadType: Int?, enterScene: Int?, watchword: String?, attributionFrom: String?, attributionApp: String?, pair: Pair<Boolean, Long>?, toastContext: String?) =
        setUpAutoLaunchParams(params, loadType, enterScene, watchword, attributionFrom, attributionApp, pair, toastContext, null, null)

    /**
     * Only stores parameters; executeAutoLaunchTask uses them once the current room's detail has
     * loaded. The share fields go to PowerCorpsManager and the pair to GamePlugin right away.
     */
    fun setUpAutoLaunchParams(params: String?, loadType: Int?, enterScene: Int?, watchword: String?, attributionFrom: String?, attributionApp: String?, pair: Pair<Boolean, Long>?, toastContext: String?, action: String?, actions: String?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setUpAutoLaunchParams", params, loadType, enterScene, watchword, attributionFrom, attributionApp, pair, toastContext, action, actions))
        autoLaunchJson = params
        autoLaunchToastContext = toastContext
        autoLaunchAction = action
        autoLaunchActions = actions
        autoLaunchLoadType = loadType
        this.enterScene = enterScene
        PowerCorpsManager.getInstance().shareToken = watchword
        PowerCorpsManager.getInstance().shareFrom = attributionFrom
        PowerCorpsManager.getInstance().shareApp = attributionApp
        ServiceLocator.getService(GamePlugin::class.java)?.setEnterXiaoWoInfo(pair)
    }

    /**
     * Keyed by uid, the newest entry wins, and the cache is not cleared on leave.
     */
    override fun updateCachePcUserEnterInfo(enterShowData: EnterShowData) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateCachePcUserEnterInfo", enterShowData))
        pcUserEnterInfoCache[enterShowData.uid] = enterShowData
    }

    /**
     * When the conversion gives null, only updateSlipItemData runs, and it receives that null.
     */
    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onReceiveGameInfo", cast))
        Logger.debug("BaseRoomCoreImpl", "onReceiveGameInfo cast:$cast")
        val convert = cast.toRoomInfoResp()
        convert?.let {
            handleNewRoomInfoLogic(convert)
        }
        ServiceLocator.getService(ChannelFeatureConfig::class.java)?.updateSlipItemData(roomTagGroupType, roomDetail, convert)
    }

    fun onServiceApIp(ip: String?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onServiceApIp", ip))
    }

    override fun setLeftTopBtnLabel(text: String?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setLeftTopBtnLabel", text))
        leftTopBtnLabel = text
    }

    override fun setLogoUrl(url: String?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setLogoUrl", url))
        logoUrl = url
    }

    /**
     * Does nothing until a detail is cached.
     */
    override fun refreshRoomFocusStatus() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("refreshRoomFocusStatus"))
        roomDetail?.let {
            queryRoomFocusStatus(it.topSid, it.subSid, it.roomId)
        }
    }

    override fun queryMyInProgressKhTeamId(): Observable<Long> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryMyInProgressKhTeamId"))
        // Without a LorlenoPlugin the result completes without emitting a team id.
        return ServiceLocator.getService(LorlenoPlugin::class.java)?.queryMyInProgressKhTeamId() ?: Observable.empty()
    }
}
