/*
 * Keeps the client-side state of a voice room and exposes room actions through LantaRenService.
 * That state covers the seat list, the wait list, seat positions, password flags, and the ranking
 * and call-fans replies. It arrives three ways: server broadcasts subscribed once in init, query
 * replies such as queryRoomSeatListInfo and queryRoomWaitList, and the BusEvent channel handlers.
 * Each path writes into the shared maps and then posts an event on the Rx event bus, so views can
 * redraw from the getCache methods, which hand out the live maps. Most requests are tracked in
 * compositeDisposable, and leaveChannel clears it together with every cache when a channel is left
 * or a sub-channel is switched.
 */
package com.yy.mobile.plugin.fennero.core.lantaren

import ServiceLocator2.ServiceLocator
import app.room.event2.RoomRankingChangeEventArgs
import app.room.event2.RoomUidHolder
import app.room.event2.TargetUidEventArgs
import plugin.switches.WelvoRia
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import user.ChannelInfoProvider
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channelstate.MultiKickOffEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import ConfigModule.ConfigService as IConfigCore
import com.garvato.core.CoreManager
import gamecore.BaseGameApi
import audio.AudioDeviceApi as AudioMicApi
import app.channel.room.RoomController
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import statistic.StatisticReporter
import plugin.switches.SwitchGroup
import common.AppConstants
import userinfo.UserInfoService
import app.room.api.RoomInfoApi
import app.room.api.LantaRenBackgroundApi
import app.room.api.LantaRenService2 as LantaRenProtocolService
import app.room.api.LantaRenService
import app.room.event2.RoomBroadcastHolder
import voiceroomevent.RoomCharmSwitchEvent
import voiceroomevent.RoomCloseMicEvent
import roomevent.RoomDownSeatEvent
import roomevent.RoomJoinWaitListEvent
import roomevent.RoomLeaveWaitListEvent
import app.room.event2.RoomMessageHolder
import app.room.event2.RoomOpenState
import app.room.event2.RoomOperatedSeatEvent
import voiceroomevent.RoomRankingChangeHolder
import voiceroomevent.RoomResetCharmEvent
import app.room.event2.RoomSeatListUpdateEventArgs
import voiceroomevent.RoomUnLockSeatEvent
import app.room.event2.RoomWaitListUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.plugin.fennero.core.lantaren.bean.CallFanRsp
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomBackgroundResult
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCloseAlvoRio
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomOperatedSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomResetCharmBroadcast
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRoleChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitListChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitUserInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.core.lantaren.bean.VoiceRoleChangeInfo
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomModeEvent
import com.yy.mobile.plugin.fennero.ui.events.ChannelGameAboutEvent
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundInfoChangeEventArgs
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.gson.Gson
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.IAuthCore
import com.yy.core.base.BaseCore
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.mobile.EventBus as RxEventBus
import com.yy.mobile.bizmodel.login.LoginHelper as LoginUserHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils2 as StringUtil
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.garvato.core.ComponentProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 房间核心layer
 */
@DartsRegister(dependent = LantaRenService::class, lazyLoad = false)
class LantaRenCoreImpl : BaseCore(), LantaRenService, EventCompat {

    /**
     * Handles the up-seat reply for targetUid; lantaRenCoreImpl is only handed on to
     * forwardReportJoinMicSuccessEvent.
     */
    class UpSeatRequestSubscriber(private val targetUid: Long,val lantaRenCoreImpl: LantaRenCoreImpl) : BaseSubscriber<BaseEntity>() {
        /**
         * Runs on the io scheduler chosen in reqUpSeat. A failed reply only shows the server
         * message; success shows a toast, sends a report and posts TargetUidEventArgs so listeners
         * learn who was seated.
         */
        override fun onNext(info: BaseEntity) {
            Logger.debug(
                "LantaRenCoreImpl",
                "reqUpSeat success : $info"
            )
            if (info.isSuccess) {
                // 请求上麦成功
                ToastUtil.show(
                    if (ServiceLocator.get(SwitchManager::class.java).getSwitchConfig(WelvoRia.micOrder)) "已申请上麦" else "上麦成功"
                )
                // Seating someone other than the logged-in user reports type 2 plus a Wellato event;
                // seating oneself reports type 1 only.
                if (targetUid != LoginHelper.getUid()) {
                    WellatoReporter.reportCustomEvent(
                        "10702",
                        "0017",
                        WellatoReporter.buildCommonParams()
                    )
                    forwardReportJoinMicSuccessEvent(
                        lantaRenCoreImpl,
                        2,
                        targetUid
                    )
                } else {
                    forwardReportJoinMicSuccessEvent(
                        lantaRenCoreImpl,
                        1,
                        targetUid
                    )
                }
                // Posted for both branches above, whether the user seated themselves or someone
                // else.
                EventBus.getDefault().post(TargetUidEventArgs(targetUid))
            } else {
                ToastUtil.show(info.msg)
            }
        }


        /**
         * The base handler runs first, then the error is logged; no toast or event follows a
         * transport error, so the UI gets no signal of the failure.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            Logger.error(
                "LantaRenCoreImpl",
                "reqUpSeat failed : $e"
            )
        }
    }

    class KickSeatBroadcastSubscriber : BaseSubscriber<RoomKickSeatBroadcastInfo>() {

        /**
         * Only the kicked user sees the server's toast, but every client posts RoomUidHolder with
         * the kicked uid so seat views can react.
         */
        override fun onNext(it: RoomKickSeatBroadcastInfo) {
            Logger.debug("LantaRenCoreImpl", "roomKickSeatBroadcast->${it}")
            if (it.uid == LoginHelper.getUid()) {
                ToastUtil.show(it.msg)
            }
            EventBus.getDefault().post(RoomUidHolder(it.uid))
        }
    }


    class RankingChangeSubscriber : BaseSubscriber<RoomRankingChangeBroadcastInfo>() {

        /**
         * Relays the broadcast's contribution and rank unchanged; cachedRoomRankData is not
         * touched here, only reqRoomRankingInfo writes it.
         */
        override fun onNext(it: RoomRankingChangeBroadcastInfo) {
            Logger.debug(
                "LantaRenCoreImpl",
                "RoomRankingChangeBroadcastInfo-> $it"
            )
            EventBus.getDefault().post(
                RoomRankingChangeEventArgs(
                    it.contribution,
                    it.rank
                )
            )
        }
    }

    /**
     * Created lazily in onEventBind and then reused, so repeated binds share one
     * LantaRenEventProxy.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Only requests added here are cancelled by leaveChannel; the broadcast subscriptions made in
     * init and the request sent by reqUpSeat are never added.
     */
    private val compositeDisposable = CompositeDisposable() // 离开频道时统一清理的订阅
    /**
     * handleRoomSeatList overwrites entries by micOrder but never removes them, so a micOrder
     * missing from a later list keeps its old entry until leaveChannel clears the map.
     */
    private val seatInfoMap = ConcurrentHashMap<Int, RoomSeatInfo>() // key为麦序id,value麦位信息
    /**
     * Re-adding a uid that is already present keeps its first position, because LinkedHashMap
     * orders by first insertion.
     */
    private val roomWaitMap = LinkedHashMap<Long, RoomWaitUserInfo>() // key用户id,value排麦用户信息，有序
    /**
     * Entries are set to true only by verifyRoomPassword and the kick-off handler; leaveChannel
     * removes only the entry of the channel being left.
     */
    private val roomPasswordVerifiedMap = ConcurrentHashMap<Long, Boolean>() // topSid:是否已输入密码 直播间密码标识
    /**
     * Rebuilt on every seat list: handleRoomSeatList clears it and refills uid to micOrder for
     * occupied seats only.
     */
    private val userSeatIndexMap = ConcurrentHashMap<Long, Int>() // 用户麦序，uid & seatIndex,方便查询用户麦序
    /**
     * Filled only through addOrUpdateSeatPosition and emptied only by leaveChannel; no broadcast
     * or query writes it.
     */
    private val seatPositionMap = ConcurrentHashMap<Int, SeatPosition>() // 每个麦序的麦位信息 micOrder & SeatPosition
    /**
     * Example: after a broadcast stamped 1000 is accepted, one stamped 990 or 1000 is dropped
     * because the check is strictly greater. leaveChannel resets the value to 0 so the next room's
     * first broadcast passes.
     */
    private var lastSeatInfoTimestamp = 0L // 麦位广播信息最近一次时间(ts)，用于处理时序同步问题
    private var roomKey: String? = null
    private var rankingDisposable: Disposable? = null // 用于定时请求房间排行榜信息
    private var inviteUpMicDisposable: Disposable? = null // 邀请上麦超时任务
    private var pendingDisposable: Disposable? = null
    /**
     * While true, background broadcasts still update the cached room detail but do not post
     * RoomBackgroundChangeEventArgs. Only setChangingBackgroundState changes this flag, and
     * leaveChannel leaves it as it is.
     */
    private var changingBackground = false // 正在换背景状态
    /**
     * Overwritten by every queryCallFansInfo reply and by successful reqSendCallFans replies;
     * reset to null by leaveChannel.
     */
    private var cachedCallFansRsp : CallFanRsp?=null // 叫醒粉丝数据
    /**
     * Overwritten by every reqRoomRankingInfo reply, successful or not, and reset to null by
     * leaveChannel.
     */
    private var cachedRoomRankData : RoomRankingInfo.Data?=null // 缓存的房间排行榜数据

    companion object {
        private const val TAG = "LantaRenCoreImpl"
        private const val INVITE_UP_MIC_DELAY_SECONDS = 15L // 15s

        /**
         * Lets the nested UpSeatRequestSubscriber, which holds no outer instance, call the
         * internal report method on the core it was handed.
         */
        private fun forwardReportJoinMicSuccessEvent(core: LantaRenCoreImpl, onMicType: Int, uid: Long) =
            core.reportJoinMicSuccessEvent(onMicType, uid)
    }

    init {
        // Injection and event binding come first, then the broadcast subscriptions below. Those
        // subscriptions are made once per instance and are never added to compositeDisposable, so
        // leaving a channel does not stop them.
        ComponentProvider.inject(this)
        onEventBind()
        // 订阅麦位信息广播
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomSeatInfoChangeBroadcast(object : BaseSubscriber<String>() {
                override fun onNext(it: String) {
                    // The seat broadcast arrives as a raw JSON string and is parsed here; the
                    // other broadcasts arrive as typed beans.
                    val roomSeatChangeBroadcastInfo =
                        JsonParser.fromJson(it, RoomSeatChangeBroadcastInfo::class.java)
                    Logger.i(TAG, "roomSeatInfoChangeBroadcast->" + roomSeatChangeBroadcastInfo.printLogStr)
                    // Drops out-of-order broadcasts: only a timestamp newer than the last accepted
                    // one clears and rebuilds the seat maps.
                    if (roomSeatChangeBroadcastInfo.timestamp > lastSeatInfoTimestamp) {
                        lastSeatInfoTimestamp = roomSeatChangeBroadcastInfo.timestamp
                        userSeatIndexMap.clear()
                        handleRoomSeatList(roomSeatChangeBroadcastInfo.micOrderInfoListNew)
                    }
                }
            })
        // 订阅排麦用户增减广播
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomWaitListChangeBroadcast(object : BaseSubscriber<RoomWaitListChangeBroadcastInfo>() {
                override fun onNext(it: RoomWaitListChangeBroadcastInfo) {
                    Logger.i(TAG, "roomWaitListChangeBroadcast->$it")
                    // Broadcasts for any top channel other than the current one are ignored, so
                    // they cannot alter this room's wait list.
                    if (it.topSid != getRoomTopSid()) {
                        return
                    }
                    // Only "add" and "remove" change the map; any other msgType falls through and
                    // reposts the current list unchanged.
                    if (it.msgType == "add") {
                        roomWaitMap[it.user.uid] = it.user
                    } else if (it.msgType == "remove") {
                        roomWaitMap.remove(it.user.uid)
                    }
                    // Keys and values go out as two parallel lists in insertion order, so index i
                    // of each list refers to the same waiting user.
                    RxEventBus.getDefault().post(
                        RoomWaitListUpdateEventArgs(roomWaitMap.keys.toList(), roomWaitMap.values.toList())
                    )
                }
            })
        // 订阅踢出麦位广播
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomKickSeatBroadcast(KickSeatBroadcastSubscriber())
        // 订阅角色变动信息广播
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomRoleChangeBroadcast(object : BaseSubscriber<RoomRoleChangeBroadcastInfo>() {
                override fun onNext(it: RoomRoleChangeBroadcastInfo) {
                    Logger.i(TAG, "roomRoleChangeBroadcast->$it")
                    // The chat notice is added first; RoomMessageHolder then carries only the
                    // broadcast's msgType to listeners.
                    appendUserRoleUpdateMsg(it)
                    RxEventBus.getDefault().post(
                        RoomMessageHolder(it.msgType)
                    )
                }
            })
        // 订阅直播间业务信息广播（关闭麦克风、重置心动值、上下麦、踢出麦位）
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomCommonBroadcast(object : BaseSubscriber<RoomCommonBroadcastInfo>() {
                override fun onNext(it: RoomCommonBroadcastInfo) {
                    Logger.i(TAG, "roomCommonBroadcast-> $it")
                    // Every common broadcast is reposted whole before the room-type check, so
                    // listeners get it in any room type; the cases below run only in voice rooms.
                    RxEventBus.getDefault().post(RoomBroadcastHolder(it))

                    if (CoreManager.getCore(ITemplateManager::class.java).roomType != RoomType.ROOM_VOICE) {
                        Logger.i(TAG, "roomCommonBroadcast->roomType is error ignore")
                        return
                    }

                    // A msgType other than 201, 401, 101, 102 or 103 does nothing beyond the
                    // repost above.
                    when(it.msgType){
                        // 关闭麦克风广播
                        201 -> {
                            // data is serialized back to JSON and parsed into the bean that fits
                            // this msgType; a null parse result skips the case.
                            val closeAlvoRio = JsonParser.fromJson(JsonParser.toJson(it.data), RoomCloseAlvoRio::class.java)
                            closeAlvoRio?.let {
                                RxEventBus.getDefault().post(RoomCloseMicEvent(closeAlvoRio.receiverUid))
                                // Every client posts RoomCloseMicEvent, but only the user whose
                                // mic was closed gets the chat notice.
                                if (closeAlvoRio.receiverUid == LoginUserHelper.getUid()) {
                                    appendNoticeChangeMessage("房主/管理已将你的麦克风关闭")
                                }
                            }
                        }
                        // 重置心动值广播
                        401 -> {
                            val resetCharmBroadcast =
                                JsonParser.fromJson(
                                    JsonParser.toJson(it.data), RoomResetCharmBroadcast::class.java
                                )
                            // Only a payload that parses adds the notice; none of its fields are
                            // read.
                            if(resetCharmBroadcast !=null){
                                appendNoticeChangeMessage("心动值已被重置")
                            }
                        }
                        // 上 或 下麦广播
                        101, 102 -> {
                            val seatInfo = JsonParser.fromJson(
                                JsonParser.toJson(it.data), RoomOperatedSeatInfo::class.java
                            )
                            if (seatInfo != null) {
                                // The seat event is posted before the chat message, for both the
                                // up (101) and the down (102) broadcast.
                                RxEventBus.getDefault().post(RoomOperatedSeatEvent(it.msgType, seatInfo))
                                // Example: msgType 101 with micOrder 3 gives "上了3号麦", and 102 with
                                // the same seat gives "下了3号麦".
                                val upDownMsg = if (it.msgType == 101) {
                                    String.format("上了%d号麦", seatInfo.micOrder)
                                } else {
                                    String.format("下了%d号麦", seatInfo.micOrder)
                                }
                                var nickname: String?
                                var avatar: String?
                                // 审核模式下使用审核过的昵称和头像
                                if (CoreManager.getCore(IConfigCore::class.java).isZWAudit) {
                                    nickname = seatInfo.nickAudited
                                    avatar = seatInfo.avatarAudited
                                } else {
                                    nickname = seatInfo.nick
                                    avatar = seatInfo.avatar
                                }
                                appendUpDownSeatChangeMessage(
                                    seatInfo.uid, nickname, avatar,
                                    upDownMsg
                                )
                            }
                        }
                        // 踢出对方麦位广播
                        103 ->{
                            val seatInfo = JsonParser.fromJson(
                                JsonParser.toJson(it.data), RoomOperatedSeatInfo::class.java
                            )
                            seatInfo?.let {
                                var operatorNickname: String?
                                var operatorAvatar: String?
                                var nickname: String?
                                // 审核模式下使用审核过的昵称和头像
                                if (CoreManager.getCore(IConfigCore::class.java).isZWAudit) {
                                    operatorNickname = seatInfo.operatorNickAudited
                                    operatorAvatar = seatInfo.operatorAvatarAudited
                                    nickname = seatInfo.nickAudited
                                } else {
                                    operatorNickname = seatInfo.operatorNick
                                    operatorAvatar = seatInfo.operatorAvatar
                                    nickname = seatInfo.nick
                                }
                                // The message is attributed to the operator's uid, name and
                                // avatar; the kicked user appears only by nickname inside the
                                // text.
                                appendKickDownSeatChangeMessage(
                                    seatInfo.operatorUid, operatorNickname, operatorAvatar,
                                    "将 $nickname 移出麦位")
                            }
                        }
                    }
                }
            })
        // 订阅排行榜列表广播更新
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomRankingListChangeBroadcast(RankingChangeSubscriber())

        // 订阅房间背景变更广播，及时更新房间背景
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .roomBackgroundChangeBroadcast(object : BaseSubscriber<RoomBackgroundChangeBroadcastInfo>(){
                override fun onNext(it: RoomBackgroundChangeBroadcastInfo) {
                    Logger.i(TAG, "RoomBackgroundChangeBroadcastInfo-> $it")
                    //判断下是否是当前房间
                    val curRoomId = CoreManager.getCore(RoomController::class.java).getRoomId()
                    // Broadcasts for other rooms are dropped before anything is recorded or
                    // cached.
                    if(it.roomId != curRoomId){
                        return
                    }
                    val dataCollector =
                        StatisticMonitorService.get(RoomBackgroundLoadedSampling::class.java)
                    // Recorded for every accepted broadcast, even when the view event below is
                    // held back by changingBackground.
                    dataCollector.addEvent("event7")
                    updateRoomBgCache(it)
                    // 正在更换背景，需要等待更新背景请求返回刷新
                    if (!changingBackground) {
                        // Example: a non-empty bgZeroseatActiveUrl is chosen over zeroseatUrl;
                        // with it empty, the view gets zeroseatUrl. appUrl is always sent as the
                        // other URL.
                        val viewUrl = if (!StringUtil.isEmpty(it.bgZeroseatActiveUrl)) {
                            it.bgZeroseatActiveUrl
                        } else {
                            it.zeroseatUrl
                        }

                        RxEventBus.getDefault().post(RoomBackgroundChangeEventArgs(it.appUrl, viewUrl))
                    }
                }
            })
    }

    /**
     * 踢出麦位时插入一条提示消息
     */
    private fun appendKickDownSeatChangeMessage(uid: Long, nickName: String?, avatarUrl: String?, msg: String?) {
        // Carries the operator's uid, name and avatar, and uses the same message type 134 as the
        // up and down seat messages.
        val channelMessage = ChannelMessage()
        channelMessage.uid = uid
        channelMessage.nickname = nickName
        channelMessage.avatarUrl = avatarUrl
        channelMessage.text = msg
        channelMessage.type = 134
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
    }

    /**
     * 上下麦时插入一条提示消息
     */
    private fun appendUpDownSeatChangeMessage(uid: Long, nickName: String?, avatarUrl: String?, upDownMessage: String?) {
        // Built the same way as appendKickDownSeatChangeMessage; the two differ only in which user
        // and text the caller passes.
        val channelMessage = ChannelMessage()
        channelMessage.uid = uid
        channelMessage.nickname = nickName
        channelMessage.avatarUrl = avatarUrl
        channelMessage.text = upDownMessage
        channelMessage.type = 134
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
    }

    /**
     *  角色变动时插入一条提示消息
     */
    private fun appendUserRoleUpdateMsg(data: RoomRoleChangeBroadcastInfo) {
        val channelMessage = ChannelMessage()
        // The broadcast's expand JSON becomes the message data, with its type replaced by the
        // broadcast msgType; the visible text is the broadcast's msg.
        val roleChangeInfo = Gson().fromJson(data.expand, VoiceRoleChangeInfo::class.java)
        roleChangeInfo.type = data.msgType
        channelMessage.text = data.msg
        channelMessage.data = roleChangeInfo
        channelMessage.type = 133
        //直接添加消息
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
    }

    /**
     * 取消邀请上麦任务
     */
    private fun cancelInviteUpMicTask() {
        // Disposes any pending timer and then clears the field, so the null check in
        // startInviteUpMicTask allows a later call to start a new timer.
        Logger.i(TAG, "cancelInviteUpMicTask")
        inviteUpMicDisposable?.let {
            if(!it.isDisposed)it.dispose()
        }
        inviteUpMicDisposable = null
    }

    private fun cancelQueryRankingInfoTask(){
        // Follows the same pattern for the ranking poll: once the field is null,
        // startQueryRankingInfoTask may schedule again.
        Logger.i(TAG, "cancelQueryRankingInfoTask")
        rankingDisposable?.let {
            if(!it.isDisposed)it.dispose()
        }
        rankingDisposable = null
    }

    /**
     * Merges a seat list into seatInfoMap by micOrder, rebuilds userSeatIndexMap and pushes each
     * occupant's nick, avatar and gender to UserInfoService. A null or empty list still clears
     * userSeatIndexMap and reposts the unchanged seat map. Example: seats {0 with uid 7} and {2
     * empty} give userSeatIndexMap {7 to 0}.
     */
    private fun handleRoomSeatList(data: List<RoomSeatInfo>? = null) {
        userSeatIndexMap.clear()
        val seatUserUidList = arrayListOf<Long>()
        data?.forEach {
            seatInfoMap[it.micOrder] = it
            val userInfo = it.userInfo
            if (userInfo != null) {
                userSeatIndexMap[userInfo.uid] = it.micOrder
                seatUserUidList.add(it.userInfo.uid)
                // 同步更新个人信息
                updateUserInfo(userInfo.uid, userInfo.nick, userInfo.avatar, userInfo.gender)
            }
        }

        // 房主不在麦上时关闭麦克风推流
        if (LoginUserHelper.getUid() == CoreManager.getCore(RoomController::class.java).getRoomOwUid()) {
            if (!isInSeat(LoginUserHelper.getUid())) {
                CoreManager.getCore(AudioMicApi::class.java).closeMicPublish()
                Logger.i(TAG, "handleRoomSeatList close RoomOw mic publish success")
            }
        }

        // The live map is posted, so listeners read whatever state it holds when they handle the
        // event.
        RxEventBus.getDefault().post(RoomSeatListUpdateEventArgs(seatInfoMap))
    }

    /**
     * 邀请上麦超时任务(15s)
     */
    private fun startInviteUpMicTask() {
        if (!LoginUserHelper.isLogin()) {
            Logger.i(TAG, "未登录，无需邀请上麦任务")
            return
        }
        // 已有任务时不重复启动
        if (inviteUpMicDisposable == null) {
            Logger.i(TAG, "startInviteUpMicTask")
            Observable.timer(INVITE_UP_MIC_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        inviteUpMicDisposable = d
                    }

                    override fun onNext(t: Long) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * 定时更新 房间的礼物排行榜信息
     */
    private fun startQueryRankingInfoTask(){
        // 已有任务时不重复启动
        if (rankingDisposable == null) {
            Logger.i(TAG, "startQueryRankingInfoTask")
            reqRoomRankingInfo()
            // 15 s刷新一次排行榜
            Observable.interval(15L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        rankingDisposable = d
                    }

                    override fun onNext(t: Long) {
                        reqRoomRankingInfo()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }
    }

    private fun updateRoomBgCache(bgInfo: RoomBackgroundChangeBroadcastInfo) {
        // Writes the broadcast fields onto the roomBg of the cached room detail. When no detail or
        // roomBg is cached nothing is written, yet RoomBackgroundInfoChangeEventArgs is still
        // posted.
        val roomBg = CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg
        roomBg?.id = bgInfo.id
        roomBg?.name = bgInfo.name
        roomBg?.appUrl = bgInfo.appUrl
        roomBg?.playerUrl = bgInfo.playerUrl
        roomBg?.resUrl = bgInfo.resUrl
        roomBg?.appDynamicUrl = bgInfo.appDynamicUrl
        roomBg?.bgZeroseatActiveUrl = bgInfo.bgZeroseatActiveUrl
        val rbg = CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg
        rbg?.zeroseatUrl = bgInfo.zeroseatUrl
        RxEventBus.getDefault().post(RoomBackgroundInfoChangeEventArgs())
    }

    /**
     * 同步更新用户信息缓存
     */
    private fun updateUserInfo(uid: Long, nick: String, avatar: String, gender: Int) {
        // When no UserInfoService is registered, the update is skipped.
        val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
        userInfoService?.updateUserInfo(uid, nick, avatar, gender)
    }

    /**
     * 请求房间排行榜信息
     */
    private fun reqRoomRankingInfo() {
        // Each reply replaces cachedRoomRankData with its data, even a failed one.
        // RoomRankingChangeHolder is posted only for a successful reply with data, and the request
        // is tracked so leaving the room cancels it.
        val roomInfoApi = HttpServiceFactory.getInstance().create(RoomInfoApi::class.java)
        compositeDisposable.add(
            roomInfoApi.queryRoomRankInfo(ChannelUrlProvider.roomRankInfoUrl, getRoomTopSid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "reqRoomRankingInfo success : $it")
                cachedRoomRankData = it.data
                if(it.isSuccess&&it.data!=null){
                    it.data?.let { data->
                        // 通知刷新排行榜
                        RxEventBus.getDefault().post(RoomRankingChangeHolder(data.contribution, data.rank))
                    }
                }
            }, {
                Logger.i(TAG, "reqRoomRankingInfo failed : $it")
            })
        )
    }

    private fun getRoomSubSid(): Long {
        return CoreManager.getCore(ChannelInfoProvider::class.java).currentSubSid
    }

    /**
     * Read at call time, so the wait-list broadcast filter and the requests compare against
     * whichever top channel is current at that moment.
     */
    private fun getRoomTopSid(): Long {
        return CoreManager.getCore(ChannelInfoProvider::class.java).currentTopSid
    }

    // 离开当前频道时清理缓存
    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel topSid = " + args.get().topSid + " subSid= "+ args.get().subSid)
        // Uses the top sid carried by the event, so the password flag removed belongs to the
        // channel being left.
        leaveChannel(args.get().topSid)
    }

    @BusEvent(scheduler = 4)
    fun onFenneRoMultiKickOffEvent(et: MultiKickOffEvent) {
        Logger.i(TAG, "onKickMulti")
        // Only a topSid already marked as verified is restored. The flag is set again 100 ms
        // later, so it survives a removal in between such as leaveChannel for that topSid; the
        // delayed task reads the current top sid again when it runs.
        if (roomPasswordVerifiedMap.get(getRoomTopSid()) != null && roomPasswordVerifiedMap[getRoomTopSid()] == true) {
            // 延迟恢复已输入密码标识
            YYTaskExecutor.postDelayed({
                roomPasswordVerifiedMap[getRoomTopSid()] = true
            },100L)
        }
    }

    // 监听加入房间频道成功事件
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        // Each successful join starts a fresh seat query. Its reply goes through
        // handleRoomSeatList without touching lastSeatInfoTimestamp.
        queryRoomSeatListInfo()
    }

    // 加入相同频道事件
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
    }

    @BusEvent(scheduler = 4)
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        Logger.d(TAG, "onRoomDetailInfoEvent args=" + args.detailInfo)
    }

    // 切换子频道前清理缓存
    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        Logger.i(TAG, "onChangeSubChannelBefore topSid = " + args.get().topSid + " ,subSid= "+ args.get().subSid)
        // Switching sub-channel clears the same room caches as leaving, including the password
        // flag of this topSid; the change a join reports comes after the join's own seat query,
        // which it keeps.
        if (!args.isFromJoin) {
            leaveChannel(args.get().topSid)
        }
    }

    override fun addOrUpdateSeatPosition(micOrder: Int, info: SeatPosition) {
        // Replaces any earlier position stored for the same micOrder.
        seatPositionMap[micOrder] = info
    }

    override fun appendNoticeChangeMessage(msg: String) {
        // A plain notice with no uid or avatar, used by the mic-close and charm-reset broadcasts
        // and by reqAdminCloseMic.
        val channelMessage = ChannelMessage()
        channelMessage.text = msg
        channelMessage.type = 102
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(channelMessage)
    }

    /**
     * Returns the live map, so whatever the caller writes into it changes this core's state.
     */
    override fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition> {
        return seatPositionMap
    }

    override fun getCacheCallFansInfo(): CallFanRsp? {
        return cachedCallFansRsp
    }

    override fun getCacheRoomRankData(): RoomRankingInfo.Data? {
        return cachedRoomRankData
    }

    /**
     * Like the other getCache getters, this returns the field itself rather than a snapshot, so
     * the caller sees later updates.
     */
    override fun getCacheRoomSeatListInfo(): ConcurrentHashMap<Int, RoomSeatInfo> {
        return seatInfoMap
    }

    override fun getCacheRoomWaitMap(): LinkedHashMap<Long, RoomWaitUserInfo> {
        return roomWaitMap
    }

    override fun getCacheUserSeatIndexMap(): ConcurrentHashMap<Long, Int> {
        return userSeatIndexMap
    }

    override fun getCompereUid(): Long {
        val cacheSeatInfo = getCacheRoomSeatListInfo()
        val curTopSid = CoreManager.getCore(ChannelInfoProvider::class.java).currentTopSid
        // Seat 0 is read as the compere seat; a missing entry or an empty seat 0 yields 0.
        val compereInfo = cacheSeatInfo[0]
        if (compereInfo?.userInfo != null) {
            return compereInfo.userInfo.uid
        }
        return 0
    }

    override fun getSeatOrder(uid: Long): Int {
        // Scans the seat entries rather than userSeatIndexMap, and returns -1 when the uid sits in
        // no seat.
        getCacheRoomSeatListInfo().values.forEach {
            if (it.userInfo != null && it.userInfo.uid == uid) {
                return it.micOrder
            }
        }
        return -1
    }

    override fun getSeatPositionByOrder(micOrder: Int): SeatPosition? {
        return seatPositionMap[micOrder]
    }

    /**
     * Unknown micOrders are skipped, so the list can be shorter than orderList; it is never null.
     */
    override fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>? {
        val seatPositionList = arrayListOf<SeatPosition>()
        orderList.forEach {
            seatPositionMap[it]?.let { position ->
                seatPositionList.add(position)
            }
        }
        return seatPositionList
    }

    override fun hasEmptySeat(): Boolean {
        val emptySeatIndexInfoMap = LinkedHashMap<Int, RoomSeatInfo>()
        seatInfoMap.forEach {
            // A seat counts as empty when it is unlocked, has no user or a uid of 0 or less, and
            // is not seat 0; reqUpFirstEmptySeat uses the same test.
            if (!it.value.lock && (it.value.userInfo == null || it.value.userInfo.uid <= 0) && it.value.micOrder > 0) {
                emptySeatIndexInfoMap[it.key] = it.value
            }
        }
        return emptySeatIndexInfoMap.isNotEmpty()
    }

    override fun hasInputRoomPassword(topSid: Long): Boolean {
        return if(roomPasswordVerifiedMap[topSid]!=null){
            // A missing entry means the password has not been entered.
            roomPasswordVerifiedMap[topSid]!!
        }else{
            false
        }
    }

    override fun isInBossSeat(uid: Long): Boolean {
        getCacheRoomSeatListInfo().forEach { (_, seatInfo) ->
            if (seatInfo.userInfo != null && seatInfo.userInfo.uid == uid && seatInfo.bossSwitch == 1) {
                return true
            }
        }
        return false
    }

    override fun isInSeat(uid: Long): Boolean {
        getCacheRoomSeatListInfo().forEach { (_, seatInfo) ->
            if (seatInfo.userInfo != null && seatInfo.userInfo.uid == uid) {
                return true
            }
        }
        return false
    }

    override fun isInWaitList(uid: Long): Boolean {
        // Follows the wait list as last set by queryRoomWaitList or by the add and remove
        // broadcasts.
        return getCacheRoomWaitMap().containsKey(uid)
    }

    override fun isRoomLock(): Boolean {
        // With no cached room detail the room counts as unlocked.
        return CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.lock?:false
    }

    override fun isRoomOwnerOnline(): Boolean {
        val cacheSeatInfo = getCacheRoomSeatListInfo()
        // The owner counts as online when seat 0's occupant has a userChannel equal to the current
        // top sid; the logged-in owner is always reported online.
        val curSubChannelSid = CoreManager.getCore(ChannelInfoProvider::class.java).currentTopSid
        val isRoomOwner = CoreManager.getCore(ChannelInfoProvider::class.java).loginUserIsOWer()
        val ownerSeatInfo = cacheSeatInfo[0]
        var isRoomOnline = ownerSeatInfo?.userInfo != null && ownerSeatInfo.userInfo.userChannel == curSubChannelSid
        isRoomOnline = if (!isRoomOwner) {
            isRoomOnline
        } else {
            // 房主自己视为在线
            true
        }
        return isRoomOnline
    }

    override fun leaveChannel(oldChannelTopSid: Long) {
        // Clears every room cache and cancels the tracked requests and timers.
        // lastSeatInfoTimestamp returns to 0 so the next room's first seat broadcast is accepted,
        // and password flags of other channels stay.
        Logger.i(TAG, "leaveChannel mCurChannelState=" + CoreManager.getCore(ChannelInfoProvider::class.java).getChannelState())
        seatInfoMap.clear()
        userSeatIndexMap.clear()
        roomWaitMap.clear()
        seatPositionMap.clear()
        compositeDisposable.clear()
        lastSeatInfoTimestamp = 0L
        roomKey = null

        roomPasswordVerifiedMap.remove(oldChannelTopSid)
        cachedCallFansRsp = null
        cachedRoomRankData = null

        cancelQueryRankingInfoTask()
        cancelInviteUpMicTask()
        RxUtils.dispose(pendingDisposable)
    }

    override fun onEventBind() {
        // The proxy is created once; later calls bind the same binder again.
        if (eventBinder == null) {
            eventBinder = LantaRenEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun queryCallFansInfo() {
        // Every reply, successful or not, replaces cachedCallFansRsp; an error is only logged.
        Logger.i(TAG, "queryCallFansInfoFromNet")
        compositeDisposable.add(SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).getCallFansInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "getCallFansInfo=$it")
                cachedCallFansRsp = it
            },
                { it ->
                    Logger.e(TAG, "getCallFansInfo error=" + it.message)
                }))
    }

    override fun queryRoomBackgroundList(): Observable<RoomBackgroundInfo> {
        // The request is returned unsubscribed; the caller owns the subscription and nothing is
        // cached here.
        val service = SmartFlyper.getInstance().create(LantaRenProtocolService::class.java)
        return service.reqRoomBackgroundListV2()
    }

    override fun queryRoomSeatListInfo() {
        // A reply with isSuccess false is dropped without a toast. Successful data goes through
        // handleRoomSeatList, and the request is tracked so leaveChannel cancels a pending reply.
        compositeDisposable.add(SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).queryRoomSeatListV2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "queryRoomSeatListInfo success : $it")
                if (it.isSuccess) {
                    handleRoomSeatList(it.data)
                }
            }, {
                Logger.e(TAG, "queryRoomSeatListInfo failed : $it")
            }))
    }

    override fun queryRoomWaitList(){
        // A successful reply replaces the whole wait list in the server's order; a failed one
        // keeps the old list and shows the server message.
        val roomInfoApi = HttpServiceFactory.getInstance().create(RoomInfoApi::class.java)
        compositeDisposable.add(
            roomInfoApi.queryRoomWaitList(
                ChannelUrlProvider.waitingListUrl,
                getRoomTopSid(), getRoomSubSid(),
                CoreManager.getCore(IAuthCore::class.java).webToken
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "queryRoomWaitList success : $it")
                if (it.isSuccess) {
                    roomWaitMap.clear()
                    it.data.forEach { user ->
                        roomWaitMap[user.uid] = user
                    }
                    RxEventBus.getDefault().post(RoomWaitListUpdateEventArgs(roomWaitMap.keys.toList(), roomWaitMap.values.toList()))
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.i(TAG, "queryRoomWaitList failed : $it")
            })
        )
    }

    override fun queryLantaRenBackgroundList(): Observable<QueryRoomBackgroundResult> {
        val request = HttpServiceFactory.getInstance().create(LantaRenBackgroundApi::class.java)
        // With no cached room detail curRoomId is null, and the request path then ends in "null".
        val curRoomId = CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.roomId
        return request.reqRoomBackgroundListV3("${AppConstants.BASE_URL}/$curRoomId")
    }

    /**
     * On success a toast is shown and a notice naming the user is added. The name comes from
     * cached user info and is empty when nothing is cached, e.g. "您已将%s的麦克风关闭" with the nick
     * filled in.
     */
    override fun reqAdminCloseMic(targetUid: Long) {
        compositeDisposable.add(SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqAdminCloseMic(targetUid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "reqAdminCloseMic success-> $it")
                if (it.isSuccess) {
                    ToastUtil.show("已将该用户闭麦")
                    val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
                    val cacheUserInfoByUid = userInfoService?.getCacheUserInfo(targetUid)
                    var userName = cacheUserInfoByUid?.nick ?: ""
                    appendNoticeChangeMessage(String.format("您已将%s的麦克风关闭", userName))
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.e(TAG, "reqAdminCloseMic error-> $it")
            }))

    }

    /**
     * changeValue 1 counts as on for the toast and RoomOpenState; any other value counts as off.
     */
    override fun reqBossSeatSwitch(changeValue: Int) {
        compositeDisposable.add(
            CoreManager.getCore(SwitchManager::class.java)
                .modifySwitchConfig(SwitchGroup.BOSS_KEY, changeValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "reqBossSeatSwitch success, result = $it")
                    if (it.isSuccess) {
                        ToastUtil.show(if (changeValue == 1) "已开启老板位" else "已关闭老板位")
                        RxEventBus.getDefault().post(RoomOpenState(changeValue == 1))
                    } else {
                        ToastUtil.show(it.msg)
                    }
                }, {
                    Logger.e(TAG, "reqBossSeatSwitch error,e =$it")
                })
        )
    }

    override fun reqChangeRoomBackground(url:String) {
        Logger.i(TAG, "reqChangeRoomBackground url = $url")
        compositeDisposable.add(
            CoreManager.getCore(RoomController::class.java).modifyChannelEditData(getRoomTopSid(), getRoomSubSid(),mutableMapOf("background" to url))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "reqChangeRoomBackground success, result = $it")
                    if (it?.isSuccess == true) {
                    } else {
                        ToastUtil.show(it?.msg)
                    }
                }, {
                    Logger.e(TAG, "reqChangeRoomBackground error,e =$it")
                })
        )
    }

    override fun reqChangeLantaRenBackground(backgroundId: Long, backgroundType: Int) {
        Logger.i(
            TAG,
            "reqChangeLantaRenBackground backgroundId = $backgroundId, backgroundType = $backgroundType"
        )
        val request = HttpServiceFactory.getInstance().create(LantaRenBackgroundApi::class.java)
        compositeDisposable.add(request.changeLantaRenBackground(
            AppConstants.VOICE_ROOM_BACKGROUND_CHANGE,
            CoreManager.getCore(RoomController::class.java).getRoomId(), backgroundId, backgroundType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "reqChangeLantaRenBackground success, result = $it")
                var toastMsg: String? = null
                //result为0认为设置成功
                if (it.result == 0) {
                    toastMsg = "更新成功"
                } else {
                    //设置失败, 还原数据
                    val appUrl =
                        CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg?.appUrl
                    RoomBackgroundHelper.getInstance().setRoomBackground(appUrl);
                    toastMsg = if (it.msg.isEmpty()) "更新失败，请重试" else it.msg
                }
                ToastUtil.show(toastMsg)
            }, {
                Logger.e(TAG, "reqChangeLantaRenBackground error,e =$it")
                //还原数据
                val appUrl =
                    CoreManager.getCore(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg?.appUrl
                RoomBackgroundHelper.getInstance().setRoomBackground(appUrl);
                ToastUtil.show("更新失败，请重试");
            })
        )
    }

    override fun reqCharmValueSwitch(changeValue: Int) {
        // Built like reqBossSeatSwitch, for the charm switch: 1 counts as on and the outcome is
        // posted as RoomCharmSwitchEvent.
        compositeDisposable.add(CoreManager.getCore(SwitchManager::class.java)
            .modifySwitchConfig(SwitchGroup.CHARM, changeValue)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.i(TAG, "toggleCharmValueSwitch success, result = $it")
                if (it.isSuccess) {
                    ToastUtil.show(if(changeValue == 1)"已开启魅力计数器" else "已关闭魅力计数器")
                    RxEventBus.getDefault().post(RoomCharmSwitchEvent(changeValue == 1))
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.e(TAG, "toggleCharmValueSwitch error,e =$it")
            }))
    }

    override fun reqDownSeat(uid: Long, topSid: Long) {
        // The public entry always tracks the request, so leaveChannel can cancel it.
        reqDownSeatInner(uid, topSid, true)
    }

    override fun reqJoinWaitList(){
        compositeDisposable.add(SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqJoinWaitList()
            .observeOn(Schedulers.io())
            .subscribe({
                Logger.i(TAG, "reqJoinWaitList success ->$it")
                if (it.isSuccess) {
                    // Joining the wait list is reported as type 1, the same type used when the
                    // user seats themselves.
                    reportJoinMicSuccessEvent(1, LoginUserHelper.getUid())
                    RxEventBus.getDefault().post(RoomJoinWaitListEvent())

                } else {
                    // On failure the server message is shown when MIC_ORDER_KEY is on; otherwise a
                    // fixed resource string is shown.
                    ToastUtil.show(if (CoreManager.getCore(SwitchManager::class.java).getSwitchConfig(SwitchGroup.MIC_ORDER_KEY)) it.msg else AppContextHolder.getInstance().getAppContext().resources.getString(
                        R.string.str_channel_current_is_invite_up_seat))
                }
            }, {
                Logger.e(TAG, "reqJoinWaitList failed ->$it")
            }))
    }

    override fun reqLeaveWaitList(topSid: Long) {
        reqLeaveWaitListInner(topSid, true)
    }

    override fun reqLockOrUnLockSeat(position: Int) {
        compositeDisposable.add(SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqLockOrUnLockSeatV2(position)
            .observeOn(Schedulers.io())
            .subscribe({
                Logger.i(TAG, "reqLockOrUnLockSeat success : $it")
                // The server message is shown whatever the result.
                ToastUtil.show(it.msg)
            }, {
                Logger.e(TAG, "reqLockOrUnLockSeat failed : $it")
            }))
    }

    override fun reqPwPartySwitch(changeValue:Int): Observable<BaseEntity>{
        // Returns the switch request unsubscribed; nothing is cached or posted here.
        val requestHandler = CoreManager.getCore(SwitchManager::class.java)
        return requestHandler.modifySwitchConfig(SwitchGroup.PW_PLUGIN_PARTY_KEY, changeValue)
    }

    override fun reqSendCallFans(): Observable<CallFanRsp> {
        return SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).callFans()
            .doAfterNext {
                Logger.d(TAG, "callFans it= $it")
                if(it.isSuccess){
                    cachedCallFansRsp = it
                }
            }
    }

    override fun reqSetRoomPassword(password: String): Observable<BaseEntity>{
        return  SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).reqSetRoomPassword(password)
    }

    override fun reqUnLockAndUpSeat(uid: Long, position: Int) {
        Logger.i(TAG, "reqUnLockAndUpSeat uid=$uid position=$position")
        compositeDisposable.add(SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqLockOrUnLockSeatV2(position)
            .observeOn(Schedulers.io())
            .subscribe({
                Logger.i(TAG, "reqUnLockAndUpSeat success : $it")
                // Seating is requested only after the lock request succeeds, at the same position.
                // RoomUnLockSeatEvent is posted once reqUpSeat has been issued, not when its reply
                // arrives.
                if (it.isSuccess) {
                    reqUpSeat(uid, position)
                    RxEventBus.getDefault().post(RoomUnLockSeatEvent())
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.e(TAG, "reqUnLockAndUpSeat failed : $it")
            }))
    }

    override fun reqUpFirstEmptySeat(uid: Long) {
        // Seats uid in the first empty seat, judged by the hasEmptySeat test, in seatInfoMap's
        // iteration order. Example: seat 0 is never chosen and a locked seat 1 is skipped, so a
        // lone empty seat 2 is picked. An empty map or a full room shows a failure toast instead.
        var toastMsg = ""
        if (seatInfoMap.isNotEmpty()) {
            val emptySeatIndexInfoMap = LinkedHashMap<Int, RoomSeatInfo>()
            seatInfoMap.forEach {
                if (!it.value.lock && (it.value.userInfo == null || it.value.userInfo.uid <= 0) && it.value.micOrder > 0) {
                    emptySeatIndexInfoMap[it.key] = it.value
                }
            }

            if (emptySeatIndexInfoMap.isNotEmpty()) {
                // 选取顺序最前面的麦
                val seatOrder: Int =
                    emptySeatIndexInfoMap.keys.first()
                val targetUid: Long = uid
                reqUpSeat(targetUid, seatOrder)
                return
            } else {
                toastMsg = "抱麦失败：座位已满~"
            }
        } else {
            toastMsg = "抱麦失败~"
        }
        ToastUtil.show(toastMsg)
    }

    override fun reqUpSeat(uid: Long, position: Int) {
        Logger.i(TAG, "reqUpSeat uid=$uid position=$position")
        // The request is not added to compositeDisposable, so leaveChannel does not cancel a
        // pending reply; both outcomes are handed to UpSeatRequestSubscriber.
        val subscriber = UpSeatRequestSubscriber(uid, this)
        SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqUpSeatV2(uid, position)
            .observeOn(Schedulers.io())
            .subscribe({ subscriber.onNext(it) }, { subscriber.onError(it) })
    }

    override fun resetCharmValue() {
        // Success shows a toast and posts RoomResetCharmEvent; the chat notice for the reset comes
        // separately from broadcast 401.
        compositeDisposable.add(
            SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).resetCharmValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "resetCharmValue , result = $it")
                    if (it.isSuccess) {
                        ToastUtil.show("已重置心动值")
                        RxEventBus.getDefault().post(RoomResetCharmEvent())
                    } else {
                        ToastUtil.show(it.msg)
                    }
                }, {
                    Logger.e(TAG, "resetCharmValue error,e =$it")
                })
        )
    }

    override fun setChangingBackgroundState(isChangingBackground: Boolean) {
        // Controls whether background broadcasts post the view event; the caller must set it back
        // to false for broadcasts to refresh the view again.
        changingBackground = isChangingBackground
    }

    override fun toggleMicOrderSwitch() {
        val switchManger = CoreManager.getCore(SwitchManager::class.java)
        val key = SwitchGroup.MIC_ORDER_KEY
        // Flips the current switch: on gives 1 xor 1 = 0, and off gives 1. The RoomModeEvent
        // carries the new state on success and the old state on a failed reply or an error, so the
        // UI can roll back.
        val willSetFreeStyle = 1.xor(if (switchManger.getSwitchConfig(key)) 1 else 0)
        val isWillSetFreeStyle = willSetFreeStyle==1;

        compositeDisposable.add(
            CoreManager.getCore(SwitchManager::class.java)
                .modifySwitchConfig(key, willSetFreeStyle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "toggleMicOrderSwitch success, isWillSetFreeStyle=$isWillSetFreeStyle result = $it")
                    if (!it.isSuccess) {
                        ToastUtil.show(it.msg)
                        RxEventBus.getDefault().post(RoomModeEvent(isWillSetFreeStyle.not()))
                    } else {
                        RxEventBus.getDefault().post(RoomModeEvent(isWillSetFreeStyle))
                    }
                }, {
                    Logger.e(TAG, "toggleMicOrderSwitch error,e =$it")
                    RxEventBus.getDefault().post(RoomModeEvent(isWillSetFreeStyle.not()))
                })
        )
    }

    override fun toggleShowGameCardShow() {
        val switchManger =
            CoreManager.getCore(SwitchManager::class.java)
        val key = SwitchGroup.SEND_GAME_CARD_KEY
        // Flips the switch the same way. ChannelGameAboutEvent is posted after any reply,
        // successful or not, but not after an error.
        val status = 1.xor(if (switchManger.getSwitchConfig(key)) 1 else 0)
        compositeDisposable.add(
            CoreManager.getCore(SwitchManager::class.java)
                .modifySwitchConfig(key, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "toggleShowGameCardShow status=$status , result = $it")
                    if (!it.isSuccess) {
                        ToastUtil.show(it.msg)
                    }
                    RxEventBus.getDefault().post(ChannelGameAboutEvent())
                }, {
                    Logger.e(TAG, "toggleShowGameCardShow error,e =$it")
                })
        )
    }

    override fun toggleShowOpenLocalGameSwitch() {
        val switchManger =
            CoreManager.getCore(SwitchManager::class.java)
        val key = SwitchGroup.LOCAL_GAME_KEY
        // Same flip-and-notify flow as toggleShowGameCardShow, for the local game switch.
        val status = 1.xor(if (switchManger.getSwitchConfig(key)) 1 else 0)
        compositeDisposable.add(
            CoreManager.getCore(SwitchManager::class.java)
                .modifySwitchConfig(key, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "toggleShowOpenLocalGameSwitch success, result = $it")
                    if (!it.isSuccess) {
                        ToastUtil.show(it.msg)
                    }
                    RxEventBus.getDefault().post(ChannelGameAboutEvent())
                }, {
                    Logger.e(TAG, "toggleShowOpenLocalGameSwitch error,e =$it")
                })
        )
    }

    override fun verifyRoomPassword(topSid:Long, password: String) : Observable<BaseEntity>{
        // The flag is recorded inside map, so it is set only when the caller subscribes and the
        // reply succeeds.
        return SmartFlyper.getInstance().create(LantaRenProtocolService::class.java).verifyRoomPassword(topSid, password).map {
            if(it.isSuccess){
                // 记录该频道已输入密码
                roomPasswordVerifiedMap[topSid] = true
            }
            it
        }
    }

    /**
     * addDisposable decides whether leaveChannel can cancel the request; reqDownSeat always passes
     * true.
     */
    private fun reqDownSeatInner(uid: Long, topSid: Long, addDisposable: Boolean) {
        Logger.i(TAG, "reqDownSeat uid=$uid , topSid=$topSid")
        val disposable = SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqDownSeat(uid, topSid)
            .observeOn(Schedulers.io())
            .subscribe({
                Logger.i(TAG, "reqDownSeat success ->$it")
                if (it.isSuccess) {
                    RxEventBus.getDefault().post(RoomDownSeatEvent())
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.e(TAG, "reqDownSeat failed ->$it")
            })
        if (addDisposable) {
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Built like reqDownSeatInner: addDisposable decides tracking, and reqLeaveWaitList always
     * passes true.
     */
    private fun reqLeaveWaitListInner(topSid: Long, addDisposable: Boolean){
        Logger.i(TAG, "reqLeaveWaitList topSid=$topSid")
        var disposable = SmartFlyper.getInstance()
            .create(LantaRenProtocolService::class.java)
            .reqLeaveWaitList(topSid)
            .observeOn(Schedulers.io())
            .subscribe({
                Logger.i(TAG, "reqLeaveWaitList success ->$it")
                if (it.isSuccess) {
                    RxEventBus.getDefault().post(RoomLeaveWaitListEvent())
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                Logger.e(TAG, "reqLeaveWaitList failed ->$it")
            })
        if (addDisposable) {
            compositeDisposable.add(disposable)
        }
    }

    // 上报加入麦序成功事件
    internal fun reportJoinMicSuccessEvent(onMicType: Int, uid: Long) {
        // Builds the report from the sid params plus game_id and on_micro_type; game_id is 0 when
        // no game status bean is present. Callers pass 1 when the logged-in user is seated or
        // joins the wait list, and 2 when someone else is seated.
        val reportMap = HashMap<String, String>()
        reportMap.putAll(ChannelReporter.buildSidParams())
        val game_id = CoreManager.getCore(BaseGameApi::class.java)?.getCurrentGameStatusBean()?.mGameingMessageBean?.gameId ?: 0L
        reportMap["game_id"] = game_id.toString()
        reportMap["on_micro_type"] = onMicType.toString()
        CoreManager.getCore(StatisticReporter::class.java).sendEventStatistic(
            "10702",
            "0020",
            reportMap
        )
    }
}
