package com.yy.mobile.plugin.fennero.core.baseroom

import feature.ChannelFeatureConfig
import focusevent.FocusRoomStatusEvent
import roomapi.ChannelNavigator
import roomapi.ChannelReportService
import locator.ServiceLocator
import channeltab.ChannelService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.duowan.mobile.dispatcher.model.RoomInfoConverter
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.utils.MaxSizeHashMap
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePlugin
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorlenoPlugin
import com.yy.mobile.plugin.fennero.core.utils.ChannelConvert
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

@DartsRegister(dependent = ChannelNavigator::class, lazyLoad = false)
class BaseRoomCoreImpl :
    BaseCore(), ChannelNavigator, EventCompat,
    SdkServiceProvider, ActionClickCallback {
    private var roomDetail: RoomDetailInfo? = null
    private var collectStatus: QueryRoomCollectStatusInfo? = null
    private val galraTraHolder: MiniGameManager = MiniGameManager()
    private var enterScene: Int? = null
    private var autoLaunchJson: String? = null
    private var autoLaunchAction: String? = null
    private var autoLaunchActions: String? = null
    private var autoLaunchLoadType: Int? = null
    private var autoLaunchToastContext: String? = null
    private var curRoomPopularity: Long = 0
    /**
     * Entries are keyed as "sid_ssid", the same format as roomDetailCache.
     */
    private var roomTypeCache = MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType>>(16)
    private var pcUserEnterInfoCache = ConcurrentHashMap<Long, EnterShowData>()
    private var roomDetailCache = ConcurrentHashMap<String, RoomDetailInfo>()
    private var roomTagTreeInfo: QueryRoomTagTreeInfoResult? = null
    private var logoUrl: String? = null
    private var leftTopBtnLabel: String? = null

    private var popularityDisposable: Disposable? = null
    private var focusRoomStatus: FocusRoomStatusEntity? = null
    private var roomTagGroupType: ZWRoomTagGroupType? = null

    private var eventBinder: EventBinder? = null
    private val disposables = CompositeDisposable()


    override fun onEventBind() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onEventBind"))
        // The binder is created once and reused on later binds.
        if (eventBinder == null) {
            eventBinder = BasePresenter()
        }
        eventBinder?.bindEvent(this)
        // The mini game manager is bound and unbound together with this core.
        galraTraHolder.onEventBind()
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onEventUnBind"))
        eventBinder?.unBindEvent()
        galraTraHolder.onEventUnBind()
    }

    override suspend fun onReceiveGameInfo(response: RoomInfo?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onReceiveGameInfo", response))
        Logger.debug("BaseRoomCoreImpl", "onReceiveGameInfo response:$response")
        // A null response is ignored.
        response?.let {
            handleNewRoomInfo(response)
        }
    }

    /**
     * 查询用户是否禁用了语音能力
     */
    override fun queryUserAudioDisable() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryUserAudioDisable"))
        disposables.add(SmartFlyper.getInstance().create(ChannelReportService::class.java).queryUserAudioDisable()
                .subscribe(
                        { onUserAudioEnableLoaded(this, it) },
                        { onUserAudioDisableError(it) })
        )
    }

    override fun updateCurrentFocusStatus(isFocus: Boolean) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateCurrentFocusStatus", isFocus))
        Logger.debug("BaseRoomCoreImpl", "updateCurrentFocusStatus isFocus=$isFocus")
        // A focused room is stored as status 1 and an unfocused one as 2. The field is set before
        // posting, so the event and the field agree.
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

    override fun queryRoomPopularity() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomPopularity"))
        val req = JSONObject()
        val tabId = ServiceLocator.getService(ChannelService::class.java)?.getFromTabId()
        // JSONObject.put with a null value removes the key, so when the tab service or its tab id
        // is missing the request carries no "id" at all.
        req.put("id", tabId?.toString())
        Logger.debug("BaseRoomCoreImpl", "queryRoomPopularity req tabId : $req")
        // Any pending tick is disposed before a new one is scheduled, so calls closer together
        // than 200 ms collapse into one request. For example, calls at 0 ms and 150 ms give a
        // single tick at 350 ms.
        RxUtils.dispose(popularityDisposable)
        popularityDisposable = Flowable.just(true)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe({ onPopularityTick(this, req, it) },
                        RxUtils.errorConsumer("BaseRoomCoreImpl"))
    }

    /**
     * The request runs only when the caller subscribes, and the caller owns that subscription.
     */
    override fun queryChannelEditData(topSid: Long, subSid: Long): Observable<GalraTraEditDataResponse> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryChannelEditData", topSid, subSid))
        return SmartFlyper.getInstance().create(ChannelReportService::class.java).queryChannelEditData(topSid, subSid)
    }

    /**
     * 查询房间类型接口
     */
    override fun queryGalraTraType(topSid: Long, subSid: Long): Observable<QueryRoomTypeInfo?> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryGalraTraType", topSid, subSid))
        return SmartFlyper.getInstance().create(ChannelReportService::class.java).queryGalraTraType(topSid, subSid)
                .map { onGalraTraTypeLoaded(this, topSid, subSid, it) }
    }

    override fun updateRoomTagFroupTypeFromCache(roomTagId: Int) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateRoomTagFroupTypeFromCache", roomTagId))
        Logger.debug("BaseRoomCoreImpl", "updateRoomTagFroupTypeFromCache roomTagId :$roomTagId")
        // A NONE id carries no information and is ignored.
        if (roomTagId != ZWRoomTagGroupType.NONE.tagGroupId) {
            // A known tag group type is never overwritten here; it is only filled in while unset
            // or NONE.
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
                               { onRoomCollectStatusLoaded(this, it) },
                                { onRoomCollectStatusError(it) }
                        )
        )
    }

    override fun setRoomCollectStatus(isFavorite: Boolean) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setRoomCollectStatus", isFavorite))
        // Nothing changes until a collect status has been loaded.
        collectStatus?.favorite = isFavorite
    }

    override fun queryRoomDetailInfoAsync(topSid: Long, subSid: Long) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomDetailInfoAsync", topSid, subSid))
        // A topSid of 0 is rejected before the start report, so no request-start is recorded for
        // it. A subSid of 0 is allowed.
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
                        { onRoomDetailInfoAsyncLoaded(this, topSid, subSid, it) },
                        { onRoomDetailInfoAsyncError(this, it) })
        )
    }

    /**
     * 查询房间详情接口
     */
    override fun queryRoomDetailInfo(topSid: Long, subSid: Long, refresh: Boolean):
            Observable<RoomSmallLiveInfo> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryRoomDetailInfo", topSid, subSid, refresh))
        // The key has the form "topSid_subSid", for example "100_200". It must match the format
        // used by updateRoomTypeAndGroupTypeCache.
        val key = "${topSid}_${subSid}"
        val cacheResult = roomDetailCache[key]
        // A cached detail is served unless refresh is set. It is combined with the current
        // curRoomPopularity, which may be newer than the cached detail.
        return if (cacheResult != null && !refresh) {
            Observable.just(ChannelConvert.toSmallLiveInfo(cacheResult, curRoomPopularity))
        } else {
            SmartFlyper.getInstance().create(ChannelReportService::class.java).queryRoomDetailInfoV2(topSid, subSid)
                    .map { toRoomSmallLiveInfo(this, it) }
        }
    }


    override fun queryBroadcastPermission() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryBroadcastPermission"))

        disposables.add(SmartFlyper.getInstance().create(ChannelReportService::class.java)
                .queryBroadcastPermission()
                .observeOn(Schedulers.io())
                .subscribe(
                        { onBroadcastPermissionLoaded(this, it) },
                        { onBroadcastPermissionError(this, it) })
        )
    }

    override fun updateRoomTypeAndGroupTypeCache(sid: Long, ssid: Long, newRoomType: ZWRoomType, newZWRoomTagGroupType: ZWRoomTagGroupType) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateRoomTypeAndGroupTypeCache", sid, ssid, newRoomType, newZWRoomTagGroupType))
        // A later update for the same channel pair replaces the earlier entry.
        val key = "${sid}_${ssid}"
        roomTypeCache[key] = Pair(newRoomType, newZWRoomTagGroupType)
    }


    override fun setUpAutoLaunchParams(params: String?, loadType: Int?, enterScene: Int?, watchword: String?, attributionFrom: String?, attributionApp: String?, pair: Pair<Boolean, Long>?, toastContext: String?, action: String?, actions: String?) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("setUpAutoLaunchParams", params, loadType, enterScene, watchword, attributionFrom, attributionApp, pair, toastContext, action, actions))
        // Every call replaces all auto-launch fields, including with null values, so earlier
        // parameters do not carry over.
        autoLaunchJson = params
        autoLaunchToastContext = toastContext
        autoLaunchAction = action
        autoLaunchActions = actions
        autoLaunchLoadType = loadType
        this.enterScene = enterScene
        // The share attribution is stored on a shared instance and overwritten on each call, even
        // with null.
        PowerCorpsManager.instance.shareToken = watchword
        PowerCorpsManager.instance.shareFrom = attributionFrom
        PowerCorpsManager.instance.shareApp = attributionApp
        ServiceLocator.getService(GamePlugin::class.java)?.setEnterXiaoWoInfo(pair)
    }

    override fun updateCachePcUserEnterInfo(enterShowData: EnterShowData) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("updateCachePcUserEnterInfo", enterShowData))
        // Entries are keyed by uid, so a newer entry for the same user replaces the older one.
        pcUserEnterInfoCache[enterShowData.uid] = enterShowData
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("onReceiveGameInfo", cast))
        Logger.debug("BaseRoomCoreImpl", "onReceiveGameInfo cast:$cast")
        // The conversion may return null; handleNewRoomInfo is then skipped.
        val convert = RoomInfoConverter.convert(cast)
        convert?.let {
            handleNewRoomInfo(convert)
        }
        // This runs even when the conversion yields null, in which case null is passed as the new
        // room info.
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

    override fun refreshRoomFocusStatus() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("refreshRoomFocusStatus"))
        // Nothing is queried until a room detail is held.
        roomDetail?.let {
            queryRoomFocusStatus(it.topSid, it.subSid, it.roomId)
        }
    }

    override fun queryMyInProgressKhTeamId(): Observable<Long> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("queryMyInProgressKhTeamId"))
        // Without a LorlenoPlugin the result completes without emitting a team id.
        return ServiceLocator.getService(LorlenoPlugin::class.java)?.queryMyInProgressKhTeamId() ?: Observable.empty()
    }

    companion object

}
