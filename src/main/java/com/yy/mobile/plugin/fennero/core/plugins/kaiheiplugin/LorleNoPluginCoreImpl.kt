/*
 * Tracks two kinds of per-channel state and offers HTTP queries for them. In rooms where
 * isPcDorlaNia is true, it tracks which user sits in the receptionist seat. In rooms where
 * isZensaTra is true, it tracks the user's own team and in-progress team id. Bus handlers for
 * join, same-channel join, room-info change and leave decide which queries run, based on the
 * template manager. Results are cached in fields, posted on EventBus or fanned out to registered
 * subscribers. Leaving a channel disposes pending work and resets the team state and the broadcast
 * subscription, so a later join or room-info event starts again from empty.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.LeaveChannelEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.base.BaseCore
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.MyKhTeamInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveInSeat
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReportLorleNoRoomChatMsgReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.event.PCReceiverChannelInfoUpdateEvent
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.ReceiveSeatRemote
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.ReceptionistSeatRepo
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import quadelio.diff.RoomInfoChange
import channel.event.ReceiveChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * @description 开黑相关功能
 */
@DartsRegister(dependent = ILorleNoPluginCore::class, lazyLoad = false)
class LorleNoPluginCoreImpl : BaseCore(), ILorleNoPluginCore, EventCompat {

    /**
     * Log tag shared by every log call in this class.
     */
    companion object {
        private const val TAG = "LorleNoPluginCoreImpl"
    }

    /**
     * Holds only the receiver-channel-info subscriptions, so leaveChannel can drop a pending query
     * for the old channel.
     */
    private val disposables = CompositeDisposable()
    /**
     * Supplies the one-shot receptionist seat request used inside the coroutine below.
     */
    private val receptionistSeatRepo = ReceptionistSeatRepo()

    // 接待位详情数据
    private var receiverChannelInfo: ReceiverChannelInfo? = null
    // 当前进入房间的玩家接待位信息
    private var currentReceiveSeat: ReceiveInSeat? = null
    // 接待位广播订阅key
    private var broadcastKey: String? = null
    // 接待位查询任务
    private var receiveSeatJob: Job? = null
    // 接待位广播订阅结果
    private val broadcastResults = mutableListOf<BaseSubscriber<ReceiveSeatBroadCast>>()

    // 自己开黑小队信息
    private var cacheMyKhTeamInfo: MyKhTeamInfo? = null
    // 当前正在进行中的开黑小队id
    private var myInProgressKhTeamId: Long = 0

    /**
     * Created on first bind and reused, so repeated onEventBind calls bind the same proxy again
     * instead of making new ones.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Binding happens first so the bus handlers are live as soon as the core is constructed; the
     * team-change broadcast subscription below lasts for the object's lifetime, because its return
     * value is not kept and leaveChannel does not remove it.
     */
    init {
        onEventBind()
        val smartApi =
            SmartFlyper.instance().create(LorleNoSmartApi::class.java)
        smartApi.myKhTeamChangeBroadcast(object :BaseSubscriber<String>(){
            override fun onNext(result: String?) {
                // The payload is parsed only for logging; the actual refresh comes from the fresh
                // query on the next line.
                Logger.info(TAG,"myKhTeamChangeBroadcast result = ${JsonParser.parseJsonObject(result, MyKhTeamInfo::class.java)}")
                // The query's map step stores the new in-progress id; the empty handlers discard
                // both the value and any error.
                queryMyInProgressKhTeamId().subscribe({}, {})
            }
        })
    }

    /**
     * 查询PC房麦位的接待位信息，并注册监听接待位广播
     */
    private fun queryCurReceiveInSeatAndWatchChange() {
        Logger.debug(TAG, "queryCurReceiveInSeatAndWatchChange start !!!")
        // Cancelling the previous job keeps a slower, older response from overwriting a newer one;
        // this works together with the isActive check after the request.
        receiveSeatJob?.cancel()
        receiveSeatJob = GlobalScope.launch {
            // 查询自己当前麦位上的接待用户信息
            val queryCurrentReceiveSeatRsp = receptionistSeatRepo.requestReceiveSeat()
            // Only the first seat entry is used; a null response, null data or empty list all
            // yield null, which is still posted and means the seat is empty.
            val receiveInSeatResult: ReceiveInSeat? = queryCurrentReceiveSeatRsp?.data?.firstOrNull()
            Logger.debug(TAG, "queryCurReceiveInSeatAndWatchChange result = $receiveInSeatResult")
            // Cancellation is cooperative, so the result is checked after the request returns; a
            // job cancelled by a new query or by leaveChannel writes nothing.
            if (!isActive) return@launch
            currentReceiveSeat = receiveInSeatResult
            val event = ReceiveChangeEvent(currentReceiveSeat)
            EventBus.getDefault().post(event)
        }

        // 监听接待位广播变化
        if (broadcastKey == null) {
            // The null key guard keeps one broadcast subscription per channel, so repeated
            // room-info events reuse it; leaveChannel nulls the key, so the next query subscribes
            // again.
            val receiveSeatRemote = SmartFlyper.instance().create(ReceiveSeatRemote::class.java)
            broadcastKey = receiveSeatRemote.watchReceiveSeatBroadcast(object : BaseSubscriber<ReceiveSeatBroadCast>() {
                override fun onNext(result: ReceiveSeatBroadCast) {
                    Logger.debug(TAG, "watchReceiveSeat:$result")
                    // Same first-entry rule as the query: an empty list clears the current seat.
                    val receiveInSeatResult: ReceiveInSeat? = result.data?.firstOrNull()
                    Logger.debug(TAG, "ReceiveSeatBroadCast receiveInSeatResult = $receiveInSeatResult")
                    currentReceiveSeat = receiveInSeatResult
                    val event = ReceiveChangeEvent(currentReceiveSeat)
                    EventBus.getDefault().post(event)
                    // Forwards the raw broadcast, not just the first entry, to subscribers added
                    // through watchReceiveSeatBroadcast.
                    broadcastResults.forEach { callback -> callback.onNext(result) }
                }

                // Errors are only logged and forwarded; currentReceiveSeat keeps its last value.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Logger.error(TAG, "watchReceiveSeat:", e)
                    broadcastResults.forEach { callback -> callback.onError(e) }
                }
            })
        }
    }

    /**
     * 查询接待位信息
     */
    private fun queryReceiverChannelInfo() {
        val smartApi = SmartFlyper.instance().create(LorleNoSmartApi::class.java)
        disposables.add(
            smartApi.queryReceiverChannelInfo()
                .observeOn(Schedulers.io())
                .subscribe({
                    Logger.debug(TAG, "queryReceiverChannelInfo success->$it")
                    // A response without data stores and posts null.
                    receiverChannelInfo = it.data
                    EventBus.getDefault().post(PCReceiverChannelInfoUpdateEvent(receiverChannelInfo))
                }, {
                    Logger.error(TAG, "queryReceiverChannelInfo error->$it")
                })
        )
    }

    /**
     * 离开当前频道
     */
    private fun leaveChannel(oldChannelTopSid: Long) {
        Logger.debug(TAG, "leaveChannel oldChannelTopSid=$oldChannelTopSid")
        // clear disposes the pending subscriptions but keeps the container usable for the next
        // join; dispose would reject later adds.
        disposables.clear()
        receiveSeatJob?.cancel()
        receiveSeatJob = null
        // 清除广播回调
        broadcastKey?.let {
            // Stops the server broadcast for the old channel; receiveSeatJob is cancelled above,
            // so its result is discarded too.
            SmartFlyper.instance().removeBroadCast(it)
        }
        broadcastKey = null
        // External subscribers are dropped as well and must register again after the next join.
        broadcastResults.clear()
        // 清除开黑小队信息
        cacheMyKhTeamInfo = null
        // Zero makes isMeKhTeamLeader false and turns dissolveMyCurrentKhTeam into a no-op.
        myInProgressKhTeamId = 0
    }

    /**
     * 频道信息更新：PC房查询接待位信息，技能房查询开黑小队信息
     */
    @BusEvent(scheduler = 4)
    fun onNewRoomInfoRespChangeEvent(args: RoomInfoChange) {
        Logger.debug(TAG, "onNewRoomInfoRespChangeEvent")
        // The PC check wins if both flags are true; if neither is true, nothing is queried.
        // Receiver channel info is not refreshed on this event, only on join.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
            // PC房频道切换，查询接待位上麦信息
            queryCurReceiveInSeatAndWatchChange()
        } else if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true) {
            // fromNet true forces a network call, which refreshes the team cache.
            queryMyKhTeamInfo(true).subscribe({}, {})
            queryMyInProgressKhTeamId().subscribe({}, {})
        }
    }

    /**
     * 监听离开频道事件
     */
    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel topSid = ${args.info.topSid} subSid= ${args.info.subSid}")
        leaveChannel(args.info.topSid)
    }

    /**
     * 用户进入频道
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.info(TAG, "onJoinChannelSuccess info = ${args.info}")
        // 查询接待位信息
        queryReceiverChannelInfo()
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
            // PC房进入频道查询麦上是否有用戶信息
            queryCurReceiveInSeatAndWatchChange()
        } else if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true) {
            queryMyKhTeamInfo(true).subscribe({}, {})
            queryMyInProgressKhTeamId().subscribe({}, {})
        }
    }

    /**
     * 切换频道时进入的是同一个频道
     */
    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        Logger.info(TAG, "onJoinSameChannel info = ${args.info}")
        // For the same channel only the team data is refreshed; receptionist seat state and its
        // broadcast subscription stay as they are.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true) {
            queryMyKhTeamInfo(true).subscribe({}, {})
            queryMyInProgressKhTeamId().subscribe({}, {})
        }
    }

    /**
     * 批量查询房间开黑信息
     */
    override fun batchQueryRoomLorleNoInfo(req: BatchQueryRoomLorleNoInfoReq): Observable<BatchQueryRoomLorleNoInfoResult> {
        Logger.info(TAG, "batchQueryRoomLorleNoInfo reqParam = ${JsonParser.toJson(req)}")
        // The body is read as a string once, logged, then parsed into the result type.
        return HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
            .batchQueryRoomLorleNoInfo(ChannelUrlProvider.channelInfoUrl, req)
            .map { it: ResponseBody ->
                val originResult = it.string()
                Logger.info(TAG, "batchQueryRoomLorleNoInfo origin result = $originResult")
                JsonParser.parseJsonObject(originResult, BatchQueryRoomLorleNoInfoResult::class.java)
            }
    }

    /**
     * 查询当前房间所有的开黑房的信息
     */
    override fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp> {
        // The channel ids are read when this method is called, not when the Observable is
        // subscribed.
        return HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
            .queryAllLorleNoRoomInfo(
                ChannelUrlProvider.secondListUrl,
                (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentTopSid,
                (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentSubSid
            )
    }

    /**
     * 查询开黑历史门票列表
     *
     * @param sid 主频道id
     * @param ssid 子频道id
     */
    override fun queryHistoryTicketList(sid: Long, ssid: Long): Observable<BatchQueryRoomLorleNoInfoResult> {
        Logger.info(TAG, "queryHistoryTicketList sid = $sid, ssid = $ssid")
        return HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
            .queryHistoryTicketList(ChannelUrlProvider.teamHistoryUrl, sid, ssid)
            .map { it: ResponseBody ->
                val originResult = it.string()
                Logger.info(TAG, "queryHistoryTicketList origin result = $originResult")
                JsonParser.parseJsonObject(originResult, BatchQueryRoomLorleNoInfoResult::class.java)
            }
    }

    /**
     * 上报开黑房聊天消息
     */
    override fun reportLorleNoRoomChatMsgReq(req: ReportLorleNoRoomChatMsgReq): Observable<String> {
        Logger.debug(TAG, "reportLorleNoRoomChatMsgReq req = $req")
        return HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
            .reportLorleNoRoomChatMsgReq(ChannelUrlProvider.msgPushUrl, req)
            .map { it: ResponseBody ->
                val originResult = it.string()
                Logger.info(TAG, "reportLorleNoRoomChatMsgReq origin result = $originResult")
                // The raw body text is returned without parsing.
                originResult
            }
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = LorleNoPluginEventProxy()
        }
        // Safe-call binding: this runs right after the binder is assigned above, so it always
        // binds here.
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Null until the first successful queryReceiverChannelInfo.
     */
    override fun getCacheReceiverChannelInfo() = receiverChannelInfo

    /**
     * Updated by both the one-shot query and the broadcast, whichever arrives last.
     */
    override fun getCurrentReceive(): ReceiveInSeat? = currentReceiveSeat

    /**
     * 监听接待位广播变化
     */
    override fun watchReceiveSeatBroadcast(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>) {
        // Duplicates are allowed: a subscriber added twice receives each broadcast twice, and each
        // remove call drops one occurrence.
        broadcastResults.add(broadcastResult)
    }

    override fun removeReceiveSeatBroadcast(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>) {
        broadcastResults.remove(broadcastResult)
    }

    /**
     * 获取我的开黑小队信息
     */
    override fun queryMyKhTeamInfo(fromNet: Boolean): Observable<MyKhTeamInfo> {
        // Read into a local so the null check and the emitted value come from a single read of the
        // field.
        val cacheMyTeamInfo = cacheMyKhTeamInfo
        // Example: fromNet=false with a cached team returns it without a request; fromNet=false
        // with no cache, or fromNet=true, goes to the network.
        val result = if (fromNet || cacheMyTeamInfo == null) {
            HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
                .queryMyKhTeamInfo(ChannelUrlProvider.myTeamUrl, false)
                .map {
                    Logger.info(TAG, "queryMyKhTeamInfo origin result = $it")
                    // The cache is written on the IO thread before the value is delivered on the
                    // main thread.
                    cacheMyKhTeamInfo = it.getData()
                    // Null data stores null in the cache, and the assertion then ends the stream
                    // with an error instead of a value.
                    it.getData()!!
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            // Emits synchronously on the subscribing thread, unlike the network branch, which
            // delivers on the main thread.
            Observable.just(cacheMyTeamInfo)
        }
        return result
    }

    /**
     * 查询当前自己正在进行的开黑小队id
     */
    override fun queryMyInProgressKhTeamId(): Observable<Long> {
        return HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
            .queryMyInProgressKhTeamId(
                ChannelUrlProvider.myWaitTeamIdUrl,
                (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentTopSid,
                (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentSubSid
            )
            .map {
                Logger.info(TAG, "queryMyInProgressKhTeamId origin result = $it")
                // Stored for isMeKhTeamLeader and dissolveMyCurrentKhTeam; for example, data 0
                // makes isMeKhTeamLeader return false.
                myInProgressKhTeamId = it.data
                it.data
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 是否是小队的队长
     */
    override fun isMeKhTeamLeader() = myInProgressKhTeamId > 0

    /**
     * 解散开黑小队
     */
    override fun dissolveMyCurrentKhTeam() {
        // 如果小队正在进行中才能解散
        if(myInProgressKhTeamId>0){
            // The request is fire-and-forget and not added to disposables, so leaving the channel
            // does not cancel it. The local id is not changed here; it changes only when
            // queryMyInProgressKhTeamId runs again.
            HttpServiceFactory.instance().getApi(LorleNoHttpService::class.java)
                .dissolveMyKhTeam(ChannelUrlProvider.dissolveUrl, myInProgressKhTeamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.debug(TAG,"dissolveMyCurrentKhTeam result = $it")
                },{
                    Logger.error(TAG,"dissolveMyCurrentKhTeam onError",it)
                })
        }
    }
}
