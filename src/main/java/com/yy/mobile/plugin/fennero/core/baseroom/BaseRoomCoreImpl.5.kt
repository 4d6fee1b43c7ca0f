package com.yy.mobile.plugin.fennero.core.baseroom

import audit.PerformanceService
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.focus.bean.FocusRoomStatusData
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.nano.UserEnterProto.UserArrivalInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.UserEnterInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomFastInputUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomUserEnterBroadcastEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel
import com.yy.mobile.plugin.fennero.core.utils.RoomConvertUtils
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.ThrottleTimer
import com.yy.mobile.util.log.Logger
import expandinfo.ExpandInfoProcessor
import focus.FocusService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import liveevent.RoomSmallLiveInfoEventArgs
import roomapi.ChannelReportService
import roomapi.ChannelUserPolicy
import roomevent.RoomCollectStatusErrorArgs
import roomevent.RoomDetailInfoArgs
import services.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * 房间base功能
 */
@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), ChannelUserPolicy, EventCompat, SdkServiceProvider, ActionClickCallback {

    private val galraTraHolder = MiniGameManager()

    /** 房间详细信息数据. */
    private var roomDetail: RoomDetailInfo? = null

    private var delayDisposable: Disposable? = null

    /**
     * Used as the popularity when room details are converted to RoomSmallLiveInfo.
     */
    private var curRoomPopularity = 0L

    /**
     * 用于缓存最新的房间分组类型
     */
    private var roomTagGroupType: ZWRoomTagGroupType? = null

    /** 房间收藏信息 */
    private var collectStatus: QueryRoomCollectStatusInfo? = null

    /** 广播权限数据*/
    private var broadcastPermission: BroadcastPermissionEntity? = null

    /** 推荐语配置*/
    private var fastInputConfig: FastInputConfigInfo? = null

    /** 自己进场广播的防抖*/
    private val throttler = ThrottleTimer(500L)

    /** 记录每个用户进场更新的最近时间*/
    private val lastUpdateTimes = ConcurrentHashMap<String, Long>()

    private val disposables = CompositeDisposable()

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
        // Passing true forces the expand config query on every entry.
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

    private fun onBroadcastPermissionError(error: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryBroadcastPermission error $error")
        // Cleared on failure so a permission from an earlier query is not kept.
        broadcastPermission = null
    }

    /** 解析lua接口返回的房间类型*/
    private fun handleGalraTraType(topSid: Long, subSid: Long, info: QueryRoomTypeInfo): QueryRoomTypeInfo {
        Logger.info("BaseRoomCoreImpl", "queryGalraTraType = $info")
        val roomType = ZWRoomType.fromType(info.data.type)
        // A room without tag info is treated as having no group.
        val roomTagGroupType = info.data.roomTagInfo?.roomTagGroupType ?: ZWRoomTagGroupType.NONE
        updateZWRoomType(roomType, roomTagGroupType)
        applySubGameType(info.data.sub_game_type_name, info.data.sub_game_type)
        // 更新房间房间缓存信息
        updateRoomTypeAndGroupTypeCache(topSid, subSid, roomType, roomTagGroupType)
        return info
    }

    /** 查询令牌和极速通道配置*/
    private fun queryFastInputConfig() {
        // Results are handled on an IO thread, so the update event is posted off the main thread.
        disposables.add(SmartFlyper.Holder.getInstance().create(ChannelReportService::class.java).queryFastInputConfig()
                .observeOn(Schedulers.io())
                .subscribe({ info ->
                    //查询成功
                    Logger.info("BaseRoomCoreImpl", "queryFastInputConfig succes->${info}")
                    // Only successful replies replace the cache; on failure the previous config
                    // stays in place.
                    if (info.isSuccess()) {
                        fastInputConfig = info
                        EventBus.getDefault().post(RoomFastInputUpdateEventArgs(info))
                    }
                }) { error ->
                    //查询失败
                    Logger.error("BaseRoomCoreImpl", "queryFastInputConfig failed-> $error")
                })
    }

    private fun onRoomCollectStatusLoaded(info: QueryRoomCollectStatusInfo?) {
        Logger.info("BaseRoomCoreImpl", "queryRoomCollectStatus success $info")
        collectStatus = info
        // Posted even when the info is null, so listeners can clear their state.
        EventBus.getDefault().post(RoomCollectStatusEventArgs(collectStatus))
    }

    private fun onRoomCollectStatusError(error: Throwable) {
        Logger.error("BaseRoomCoreImpl", "queryRoomCollectStatus error $error")
        // Collect status is left unchanged on error.
        EventBus.getDefault().post(RoomCollectStatusErrorArgs())
    }

    private fun convertRoomDetailResult(result: QueryRoomDetailResult): RoomSmallLiveInfo {
        result.data.convertTypeIfNeed()
        return RoomConvertUtils.toRoomSmallLiveInfo(result.data, curRoomPopularity)
    }

    /** 房间详情只在属于当前频道时生效，否则重置分组类型*/
    private fun onRoomDetailInfoLoaded(topSid: Long, subSid: Long, result: QueryRoomDetailResult?) {
        Logger.info("BaseRoomCoreImpl", "queryRoomDetailInfoAsyncV2 success : $result")
        // A response for a room other than the current one, or with a non-zero result, resets the
        // group type instead of being applied.
        if (result != null && result.result == 0
                && result.data?.topSid == roomTopSid
                && result.data?.subSid == roomSubSid) {
            Logger.info("BaseRoomCoreImpl", "#频道模板#房间详情下发")
            // Types are converted before storing, so the room type derived below and every
            // listener see the converted data.
            result.data.convertTypeIfNeed()
            val data = result.data
            roomDetail = data
            updateRecentRoomDetailInfo(data)
            reportRoomDetailRequestSuccess(result.data)
            // roomDetail must be assigned first because the room id is read from it.
            queryRoomFocusStatus(topSid, subSid, roomDetail?.roomId)
            updateMiniGame(result.data)
            tryNotifyRoomGroupTypeChangeEvent(result.data)
            val detail: RoomDetailInfo? = result.data
            // With no detail the sub game type is cleared to an empty name and -1.
            applySubGameType(detail?.sub_game_type_name ?: "", detail?.sub_game_type ?: -1L)
            EventBus.getDefault().post(RoomDetailInfoArgs(result.data))
            EventBus.getDefault().post(RoomSmallLiveInfoEventArgs(RoomConvertUtils.toRoomSmallLiveInfo(result.data, curRoomPopularity)))
            // Runs last, after listeners have received the new detail.
            executeAutoLaunchTask()
            return
        }
        postNoneType()
    }

    private fun onRoomDetailInfoError(error: Throwable) {
        error.printStackTrace()
        Logger.info("BaseRoomCoreImpl", "queryRoomDetailInfoAsyncV2 failed : $error")
        postNoneType()
        reportRoomDetailRequestError()
        // Listeners always get a RoomDetailInfoArgs, here a placeholder with code -1, so they can
        // leave a loading state.
        EventBus.getDefault().post(RoomDetailInfoArgs(RoomDetailInfo(-1, "请求失败")))
    }

    /**查询房间关注状态（是否关注, 粉丝领钻奖励消息）*/
    private fun queryRoomFocusStatus(topSid: Long, subSid: Long, roomNo: Long?) {
        // Results are delivered on the main thread.
        ServiceLocator.getService(FocusService::class.java)?.getFocusRoomStatus(topSid, subSid, roomNo)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ data: FocusRoomStatusData ->
                    onRoomFocusStatusLoaded(this, data)
                }, { error ->
                    onRoomFocusStatusError(error)
                })
    }

    private fun tryNotifyRoomGroupTypeChangeEvent(info: RoomDetailInfo?) {
        val roomType = ZWRoomType.fromRoomDetail(info)
        val roomTagGroupType = info?.roomTag?.roomTagGroupType ?: ZWRoomTagGroupType.NONE
        updateZWRoomType(roomType, roomTagGroupType)
        if (info != null) {
            updateRoomTypeAndGroupTypeCache(info.topSid, info.subSid, roomType, roomTagGroupType)
        }
    }

    private fun updateMiniGame(detail: RoomDetailInfo?) {
        galraTraHolder.update(detail)
    }

    /**
     * Returns true when the same uid entered the same sub channel less than 3000 ms ago. The
     * timestamp is stored even for a duplicate, so a user who repeats every 2 s is ignored each
     * time. Example: entries at 1000, 3500 and 6000 ms give gaps of 2500 and 2500, so both later
     * ones are dropped.
     */
    private fun isDuplicateUserEnterMessage(userInfo: UserEnterInfo): Boolean {
        val key = "${userInfo.uid}_${userInfo.subSid}"
        val now = System.currentTimeMillis()
        val last = lastUpdateTimes.put(key, now)
        // A negative gap, such as after the system clock moves back, is outside 0 until 3000 and
        // counts as a new entry.
        if (last != null && now - last in 0L until 3000L) {
            Logger.warn("BaseRoomCoreImpl", "appendUserEnterChangeMessage duplicate ignore uid:${userInfo.uid}, subSid:${userInfo.subSid}, duration:${now - last}")
            return true
        }
        return false
    }

    private fun parseUserEnterBroadcast(subSid: Long, enterList: List<UserArrivalInfo>?) {
        Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse start------")
        if (enterList == null || enterList.isEmpty()) {
            Logger.warn("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo enterList is NULL or size=0")
            return
        }
        val currentSid = roomSubSid
        Logger.debug("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse targetSid=$subSid, currentSid=$currentSid")
        // Broadcasts for any other sub channel are dropped, and no event is posted for them.
        if (subSid == currentSid) {
            val userEnterInfoList = ArrayList<UserEnterInfo>()
            enterList.forEach {
                // The uid check runs first, so only the current user's own entries use up the 500
                // ms throttle window; other users are never throttled here.
                if (it.uid == LoginManager.getCurrentUid() && throttler.shouldThrottle()) {
                    Logger.info("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo skip self enter debounce, uid=${it.uid}")
                } else {
                    val userEnterInfo = RoomConvertUtils.toUserEnterInfo(subSid, it)
                    userEnterInfoList.add(userEnterInfo)
                }
            }
            Logger.info("BaseRoomCoreImpl", "handleUserEnterBroadcastInfo parse enterList : $userEnterInfoList")
            // Missing service or config counts as disabled, so public screen entry messages are
            // not appended.
            val enterBroadcastEnable = ServiceLocator.getService(PerformanceService::class.java)
                    ?.zwAuditConfig?.isChannelEnterBroadcastEnable == true
            if (enterBroadcastEnable) {
                for (info in userEnterInfoList) {
                    // Only entries with a nick and a positive uid become screen messages, but the
                    // event below still carries every parsed entry.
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
        // Cache and event are both set to NONE, for the old and the new value alike.
        roomTagGroupType = ZWRoomTagGroupType.NONE
        EventBus.getDefault().post(RoomTagGroupTypeChangeEventArgs(ZWRoomTagGroupType.NONE, ZWRoomTagGroupType.NONE))
    }

    companion object {
        private const val MIN_RETRY_DELAY_MS = 10L
    }
}
