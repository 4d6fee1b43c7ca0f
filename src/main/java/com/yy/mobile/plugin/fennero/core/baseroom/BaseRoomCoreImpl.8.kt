package com.yy.mobile.plugin.fennero.core.baseroom

import baseroomapi.AlbeTroService
import baseroomapi.IBaseRoomCore
import blackgodapi.SollaRiaApi
import channelapi.GalraTraUpdateEvent
import channelapi.ChannelService
import channelevents.ChangeSubChannelArgs
import chatevents.ChatMessageEvent
import com.baidu.yy.mobile.pandora.base.IgnoreLogInject
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.GameCenterDataListener
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.channel.ChannelState
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.utils.MaxSizeHashMap
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserver
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.EventBus
import com.yy.mobile.nano.ChannelBehavior.UserArrivalInfo
import com.yy.mobile.nano.ChannelBehavior.UserEnterBroadcast
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.LowLevelLiveInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPunishInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.ILorleNoCore
import com.yy.mobile.plugin.fennero.core.utils.GalraTraUtils
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.servicespi.OnDataReceiveListener
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import coreapi.ServiceRegistry
import honorapi.HonorApi
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject
import privilegeapi.PrivilegeApi
import roomevents.RoomDetailBroadcastEvent
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

@DartsRegister(dependent = IBaseRoomCore::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), IBaseRoomCore, EventCompat, OnDataReceiveListener, GameCenterDataListener {

    companion object {
        private const val TAG = "BaseRoomCoreImpl"
        private const val PAGE_SIZE = 25
        private const val MAX_BATCH_SIZE = 150
        private const val HEART_BEAT_DELAY = 3000L
    }

    private var channelSid: Long = -1

    private val galraTraHolder = MiniGameManager()
    private var delayDisposable: Disposable? = null
    private var popularityDisposable: Disposable? = null

    private var channelJoined = false
    private var detailLoaded = false
    private var chatEnabled: Boolean = false
    private var broadcastEnabled: Boolean = false
    private var audioDisableLoaded = false
    private var inputEnabled = false
    private var heartBeatStarted = false
    private var autoLaunchActions: String? = null
    private var broadcastPermission: BroadcastPermissionEntity? = null
    private var roomTagGroupType: ZWRoomTagGroupType? = null
    private var lastHeartBeatTime = 0L
    private var lastEnterTime = 0L
    private var autoLaunchAction: String? = null
    private var enterScene: Int? = null
    private var roomTagTreeInfo: QueryRoomTagTreeInfoResult? = null
    private var leftTopBtnLabel: String? = null
    private var coroutineJob: Job? = null
    private val lastUpdateTimes = ConcurrentHashMap<String, Long>()
    private val disposables = CompositeDisposable()
    private var eventBinder: EventBinder? = null
    private var dialog: DialogManager? = null
    private var roomDetail: RoomDetailInfo? = null
    private var currentRoomPlayTime = 0
    private var curRoomPopularity = 0L
    private var collectStatus: QueryRoomCollectStatusInfo? = null
    private var focusRoomStatus: FocusRoomStatusEntity? = null
    private var roomType = ZWRoomType.NONE
    private var cachedEnterBroadcasts: MutableList<UserEnterBroadcast> = ArrayList()
    private var roomDetailCache = MaxSizeHashMap<String, RoomDetailInfo>(8)

    override fun init() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "init")
        Logger.inf(TAG, "init")
        onEventBind()
        //GameCenter监听广播
        GameCenterDispatcher.addListener(this)
        //pb广播监听
        SdkServiceProvider.getInstance().addOnDataReceiveListener(this)
        //订阅pb协议广播相关
        PbServiceAdapter.registerBroadcast(SvcApp.EntryType.getAppid(), 24004)
        //房间信息变更广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .roomDetailInfoChangeBroadcast(object : SmartObserver<QueryRoomDetailResult>() {
                override fun onNext(it: QueryRoomDetailResult) {
                    LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$1", "onNext", it)
                    Logger.inf(TAG, "roomDetailInfoChangeBroadcast result=$it")
                    // Only result 0 is applied. Any other result leaves the cached detail and
                    // flags untouched and posts no events.
                    if (it.result == 0) {
                        // The type conversion must run before the detail is applied and stored, so
                        // every later step sees the converted data.
                        it.data.convertTypeIfNeed()
                        applyRoomDetail(this@BaseRoomCoreImpl,it.data)
                        // A missing sub game type is passed as "" and -1, not skipped.
                        applySubGameTypeChange(this@BaseRoomCoreImpl,it.data?.sub_game_type_name?:"",it.data?.sub_game_type?:-1L,true)
                        // The detail is stored before the two events below. Both read it back
                        // through getRoomDetail(), so moving this after them would post the
                        // previous room's detail.
                        setRoomDetail(this@BaseRoomCoreImpl,it.data)
                        updateRecentRoomDetailInfo(it.data)
                        triggerRefresh(this@BaseRoomCoreImpl)
                        applyRoomDetailUpdate(this@BaseRoomCoreImpl,it.data)
                        EventBus.getDefault().post(RoomDetailBroadcastEvent(getRoomDetail(this@BaseRoomCoreImpl)))
                        EventBus.getDefault()
                            .post(GalraTraUpdateEvent(GalraTraUtils.createRoomUpdate(getRoomDetail(this@BaseRoomCoreImpl), getLastUpdateTime(this@BaseRoomCoreImpl))))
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
                    // The detail is marked as loaded before the punish event is posted, so
                    // listeners reacting to the event already see the loaded state.
                    setDetailLoaded(this@BaseRoomCoreImpl,true)
                    EventBus.getDefault().post(GalraTraPunishEventArgs(result))
                }
            })

        //房间低质量开播处罚广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .userLowLevelLiveBroadcast(object : SmartObserver<LowLevelLiveInfo>() {
                override fun onNext(result: LowLevelLiveInfo) {
                    LogInjectManager.info("Inject_BaseRoomCoreImpl\$init\$3", "onNext", result)
                    Logger.inf(TAG, "房间低质量开播处罚广播：$result")
                    val topActivity = GlobleActivityManager.getCurrentActivity()
                    // With no foreground activity the notice is dropped and is not queued for
                    // later.
                    if (topActivity == null) return
                    // The dialog manager is rebuilt when none exists or its activity is no longer
                    // valid. Otherwise the old manager is reused.
                    if (getDialog(this@BaseRoomCoreImpl) == null || getDialog(this@BaseRoomCoreImpl)?.checkActivityValid() == false) {
                        setDialog(this@BaseRoomCoreImpl, DialogManager(topActivity))
                    }

                    // A dialog that is already showing is dismissed first, so only the newest
                    // notice stays on screen.
                    if (getDialog(this@BaseRoomCoreImpl)?.isDialogShowing() == true) {
                        getDialog(this@BaseRoomCoreImpl)?.dismissDialog()
                    }
                    getDialog(this@BaseRoomCoreImpl)?.showConfirmDialog(
                        result.title,
                        result.content,
                        result.subContent,
                        result.btnContent,
                        false,
                        object : AbstractLowLevelLiveDialogCallback() {})
                }
            })

        //查询公聊appid过滤配置
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .getFilterPublicChatAppIds()
            .subscribe(
                { result -> onFilterPublicChatAppIds(this@BaseRoomCoreImpl, result) },
                { err -> onFilterPublicChatAppIdsError(err) }
            )

        SmartFlyper.getInstance().create(HonorApi::class.java)
            .honorLevelUpgradeNotify(HonorLevelUpgradeObserver())

        //装饰变更广播
        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .myDecorationChangeBroadcast(MyDecorationObserver())

        SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .chatCustomMessage(ChatCustomMessageObserver())

        EventBus.getDefault()
            .observe(ChatMessageEvent::class.java)
            .subscribe(
                { result -> onChatEvent(result) },
                { err -> onChatEventError(err) }
            )

        SmartFlyper.getInstance().create(SollaRiaApi::class.java)
            .sollaRiaChangePub(SollaRiaObserver())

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

    override fun isCollectRoom(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isCollectRoom")
        // This is true while no collect status has been fetched, and again after leaveChannel()
        // nulls it. Callers therefore see "collected" by default.
        return collectStatus?.favorite ?: true
    }

    override fun isFocusRoom(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isFocusRoom")
        // This is false when no focus status is loaded. Only a follow state of exactly 1 counts as
        // followed.
        return focusRoomStatus?.getFollowState() == 1
    }

    override fun isIgnoreExpiredData(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isIgnoreExpiredData")
        // Both implemented listener types can supply this method, so the GameCenterDataListener
        // default is chosen explicitly.
        return super<GameCenterDataListener>.isIgnoreExpiredData()
    }

    override fun isMeKhTeamLeader(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "isMeKhTeamLeader")
        return ServiceRegistry.get(ILorleNoCore::class.java)?.isMeKhTeamLeader() ?: false
    }

    override fun leaveChannel() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "leaveChannel")
        Logger.inf(TAG, "leaveChannel")
        // This resets all per-room state to its "no room" values. For example, channelSid goes
        // back to -1 and roomType to NONE, so nothing from the previous room leaks into the next
        // one.
        roomDetail = null
        updateMiniGame(null)
        collectStatus = null
        focusRoomStatus = null
        currentRoomPlayTime = 0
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
        // Pending tasks are cancelled after the flags are cleared. Clearing the composite instead
        // of disposing it keeps it usable for the next room's subscriptions.
        cancelHeartBeatTask()
        disposables.clear()
        RxUtils.dispose(delayDisposable)
        RxUtils.dispose(popularityDisposable)
        // The job is cancelled with a reason and then nulled, so a later cancel does not act on a
        // finished job.
        coroutineJob?.cancel(CancellationException("退出频道"))
        coroutineJob = null
        roomTagTreeInfo = null
        PowerCorpsManager.getInstance().clear()

        // The dialog is dismissed and dropped, so the next notice builds a new manager against a
        // live activity.
        dialog?.dismissDialog()
        dialog = null
    }

    override fun loginUserIsAudioDisable(): Boolean {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "loginUserIsAudioDisable")
        // This returns the loaded flag, which leaveChannel() resets to false.
        return audioDisableLoaded
    }

    override fun modifyChannelEditData(
        topSid: Long,
        subSid: Long,
        maps: Map<String, Any>
    ): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "modifyChannelEditData", topSid, subSid, maps)
        // topSid and subSid are always sent. Of the map, only name, logo, notice, gameId,
        // background and roomTypeId are copied; other keys are ignored. For example,
        // {"name":"a","x":1} becomes {"topSid":…,"subSid":…,"name":"a"}.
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
            // A JSON failure is only logged. The request is still sent with the fields added
            // before the failure.
            Logger.error(TAG, "modifyChannelEditData error:" + e.message)
        } catch (e: Exception) {
            Logger.error(TAG, "modifyChannelEditData error:" + e.message)
        }

        return SmartFlyper.getInstance().create(AlbeTroService::class.java)
            .modifyChannelData(json.toString())
    }

    override fun onChangeSubChannelBefore(args: ChangeSubChannelArgs) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "onChangeSubChannelBefore", args)
        Logger.inf(TAG, "onChangeSubChannelBefore topSid = ${args.getChannelInfo().topSid} ,subSid= ${args.getChannelInfo().subSid}")
        // Switching sub channel runs the full leave reset, so the new sub channel starts with
        // empty caches and flags.
        leaveChannel()
    }

    fun onChannelState(state: Int) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", "onChannelState", state)
    }

    @IgnoreLogInject
    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {
        if (appid == SvcApp.EntryType.getAppid()) {
            // A null data array throws here, since it is asserted non-null. Only payloads whose
            // appid matches the entry-type appid are unpacked at all.
            val bytes = PbService().unpack(data!!)
            val userArrivalBroadcast = UserEnterBroadcast.parseFrom(bytes)
            // The uri check matches the 24004 broadcast registered in init(). Other messages that
            // share the appid are decoded but otherwise ignored.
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
                        "onDateReceive arrivalBroadcast uid=${info.uid} nick=${info.nick} iconLongDynamic=${info.honor?.iconLongDynamic?:"null"}  iconLong= ${info.honor?.iconLong?:"null"} , timestamp=${userArrivalBroadcast.timestamp}"
                    )
                }
                // Broadcasts arriving while not yet in a channel are cached for later handling
                if (channelState != ChannelState.Entering_Channel && currentSubSid != 0L) {
                    // Only In_Channel broadcasts are handled immediately. A known sub channel in
                    // any other state that is not Entering_Channel drops the broadcast, so it is
                    // neither handled nor cached.
                    if (channelState == ChannelState.In_Channel) {
                        handleUserEnterBroadcast(userArrivalBroadcast)
                    }
                } else {
                    // This also caches broadcasts whenever the sub sid is still 0. The list is
                    // emptied only by leaveChannel(), so it grows with every broadcast until then.
                    cachedEnterBroadcasts.add(userArrivalBroadcast)
                }
            }
        }
    }

}
