/*
 * Fetches the game-center entry list for the current room, attaches red-dot and bubble states to
 * it, caches it per game type, and opens an entry's web page when it is clicked. Each query is a
 * Flowable whose emitter sendRequest stores in pendingRequests under a nanoTime context key before
 * the protobuf request is sent. Replies arrive through the PbServiceAdapter listener or
 * onDateReceive, and both go to handleDataReceived. That method finds the emitter by the echoed
 * context, emits, completes and removes it, then updates entriesByGameType. Bus events funnel into
 * a debounced scheduleRefresh, and LeaveChannelEvent resets the per-channel state through release.
 */
package com.yy.dreamer.bottomsheet.gamecenter

import quadelio.diff.GameTypeChange
import quadelio.diff.SubInfoChange

import app.channel.admin.UnreadState
import app.channel.admin.PlayIdHolder
import app.channel.admin.GameTypeEventArgs

import app.channel.event3.PlayEntityListHolder
import app.channel.event3.PlayEntityListSnapshot
import app.channel.event3.PlayEntityListWrapper

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import channel.LeaveChannelEvent
import channel.ChannelGameRoomTypeChangeEventArgs as ChannelEvent
import channelplay.ChannelPlayRequest

import android.content.Context
import android.net.Uri
import android.os.Looper

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.google.protobuf.nano.MessageNano
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.room.play.PlayEntity
import com.yy.core.room.play.PlayListEvent
import com.yy.core.room.play.UpdateBottomRedDotEvent
import com.yy.core.room.utils.RoomWebUtils
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.dreamer.baseapi.model.store.StoreHolder
import com.yy.mobile.nano.NanoGameReports
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.config.PbBizSystemInfo
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentity
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.login.LoginSdk
import com.yy.mobile.sdkwrapper.servicespi.SdkReceiveListener
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.GlobleActivityManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.asPublisher

/**
 * Single implementation of ChannelGameApi that also receives bus events through an EventBinder and
 * SDK data through SdkReceiveListener; all request and cache state lives in the fields below,
 * shared by the query, reply and click paths.
 */
@DartsRegister(dependent = ChannelGameApi::class, lazyLoad = false)
class RoomGameCenterProcessor : ChannelGameApi, EventCompat, SdkReceiveListener {
    private val tag = "RoomGameCenterProcessor"
    /**
     * Created once in onEventBind and reused on every later bind.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Holds only the latest delayed refresh; scheduleRefresh replaces it and release disposes it.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Entry cache keyed by the game type recorded with the request, not by the identity at reply
     * time; written only from handleDataReceived and read by getGameList, click handling and the
     * red-dot checks.
     */
    private val entriesByGameType = mutableMapOf<RoomGameType, MutableList<PlayEntity>>()
    /**
     * Records are added in sendRequest and removed in handleDataReceived after their reply; a
     * record whose reply never arrives stays until release clears the map.
     */
    private val pendingRequests = ConcurrentHashMap<Long, PendingRequest>()
    /**
     * -1 means no deep-link entry is waiting; only values above 0 are retried after a matched
     * entry-list reply.
     */
    private var pendingEntryId = -1L
    private var pendingSchemaParams: String? = null
    /**
     * Set only through notifyExtraCommonPlayHideState and reset to false by release.
     */
    private var extraCommonPlayHidden = false
    /**
     * Binding and the data listener are set up at construction, so replies can reach
     * handleDataReceived both from this listener and from onDateReceive.
     */
    init {
        Logger.d(tag, "init")
        onEventBind()
        PbServiceAdapter.addDataListener { appId, data -> handleDataReceived(appId, data) }
    }

    /**
     * Debounces refresh triggers: each call disposes the previous pending delay, so events at 0,
     * 30 and 60 ms lead to a single query at about 160 ms.
     */
    private fun scheduleRefresh() {
        RxUtils.dispose(refreshDisposable)
        refreshDisposable = Flowable.just(true)
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribe({
                // The returned Flowable is subscribed only for its side effects: the cache update
                // in handleDataReceived and the list events posted by combineEntryAndRedDot.
                queryGameEntryAndRedDot().subscribe()
            }, RxUtils.errorConsumer(tag))
    }


    /**
     * Sends the entry-list request for one game type; when the type is not enabled or the revenue
     * type is NONE it completes the emitter without a value, so the downstream flatMap in
     * queryGameEntryAndRedDot yields nothing, and it still posts GameTypeEventArgs.
     */
    private fun queryDynamicEntry(
        emiter: FlowableEmitter<EntityProto.DynamicEntryResp>?,
        roomGameType: RoomGameType,
        revenueType: RoomRevenueType,
        bizSystemInfo: PbBizSystemInfo
    ) {
        if (roomGameType.checkEnabled()) {
            if (revenueType == RoomRevenueType.NONE) {
                emiter?.onComplete()
                Logger.w(tag, "queryDynamicEntry called revenueType is NONE, return ")
                EventBus.getDefault().post(GameTypeEventArgs(roomGameType))
            } else {
                //extra 房间1003
                val subTypeId =
                    if (roomGameType.gameType == RoomGameType.getGame1003().gameType) ExtraRoomInfo.getSubRoomClass() else roomGameType.gameSubType
                Logger.d(tag, "queryDynamicEntry called")
                val req = EntityProto.DynamicEntryEnvelope()
                req.uri = 9980
                // Without a ChannelInfoProvider the top sid is sent as 0.
                val get = ServiceLocator.get(ChannelInfoProvider::class.java)
                req.topSid = get?.currentTopSid ?: 0L
                req.bizInfo = bizSystemInfo.get()
                // The sub type is written into the biz info object that bizSystemInfo.get()
                // returned and is also repeated in queryInfo below.
                req.bizInfo.gameInfo.subGameType = subTypeId
                req.usedChannel = revenueType.usedChannel
                req.appId = revenueType.appId
                val gameQuery = EntityProto.GameTypeInfo()
                gameQuery.gameType = roomGameType.gameType
                gameQuery.subGameType = subTypeId
                req.queryInfo = gameQuery
                // The context is echoed in the reply and is the only key handleDataReceived uses
                // to find this emitter.
                req.context = System.nanoTime()
                Logger.i(
                    tag,
                    "step1 、 queryDynamicEntry gameType=" + gameQuery.gameType + " subGameType=" + gameQuery.subGameType + " channelType=" + revenueType.usedChannel
                )
                // The reply is parsed as DynamicEntryEnvelope in the playCenterConfig branch of
                // handleDataReceived and handled there when its uri is 9981.
                sendRequest(SvcApp.playCenterConfig.appid, req.uri, req, roomGameType, emiter, req.context)
            }

        } else {
            // Disabled game type: same outcome as the NONE branch, completing with no value and
            // still posting the game type event.
            emiter?.onComplete()
            Logger.w(tag, "queryDynamicEntry called is not able. $roomGameType")
            EventBus.getDefault().post(GameTypeEventArgs(roomGameType))
        }

    }


    /**
     * 获取红点气泡
     */
    private fun queryPlayCenterBubbleFlow(
        identity: RoomBizIdentity,
        roomGameType: RoomGameType,
        entryIdList: List<Int>
    ) = Flowable.create<NanoGameReports.BubbleResp>(
        {
            // The emitter stays open until handleDataReceived answers it, or, outside ROOM_LOVE
            // rooms, it gets an empty response at once; DROP discards values a slow subscriber
            // cannot take.
            queryPlayCenterBubble(entryIdList, it, roomGameType, identity.revenueType, identity.pbBizSystemInfo)
        }
        , BackpressureStrategy.DROP
    )


    /**
     * 场外入口列表
     */
    private fun queryGameEntryFlow(
        identity: RoomBizIdentity,
        roomGameType: RoomGameType
    ) =
        Flowable.create(
            { emitter: FlowableEmitter<EntityProto.DynamicEntryResp> ->
                queryDynamicEntry(
                    emitter,
                    roomGameType,
                    identity.revenueType,
                    identity.pbBizSystemInfo
                )
            }, BackpressureStrategy.DROP
        )

    /**
     * 组合入口和红点，气泡
     */
    private fun queryEntryAndRedDotFlow(
        identity: RoomBizIdentity,
        roomGameType: RoomGameType,
        resp: EntityProto.DynamicEntryResp
    ) = queryPlayCenterRedDotFlow(
        identity,
        roomGameType,
        resp.convertIdList()
    ).asFlow().combine(
        queryPlayCenterBubbleFlow(
            identity,
            roomGameType,
            resp.convertIdList()
        ).asFlow()
    ) { red: NanoGameReports.RedPointResp, bubble: NanoGameReports.BubbleResp ->
        Pair(
            red,
            bubble
        )
    }.map { resp to it }.asPublisher()

    /**
     * Merges one entry reply with its red-dot and bubble replies into fresh PlayEntity objects,
     * posts three filtered views on the bus and returns the full list; these objects are separate
     * from the ones convert() places in entriesByGameType, so states set here do not reach the
     * cache.
     */
    private fun combineEntryAndRedDot(it: Pair<EntityProto.DynamicEntryResp,
            Pair<NanoGameReports.RedPointResp,NanoGameReports.BubbleResp>>): List<PlayEntity> {
        val resp = it.first
        val redResp = it.second.first
        val bubbleResp = it.second.second
        Logger.i(tag, "step3 、组合入口和红点信息 onGetPlayCenterRedPointResp : ${redResp.redPointInfos}")
        val entries = resp.convert()
        // A reply without red-point infos leaves every entry at its initial status 0.
        var redPoints = redResp.redPointInfos ?: emptyArray()
        redPoints.forEach {
            // Only the first entry with a matching id is updated; if id 7 appears in two groups,
            // the second copy keeps status 0.
            val first = entries.firstOrNull { own -> own.entity.entryId == it.entryId }
            first?.redDotStatus = it.state
        }
        bubbleResp.bubbleInfos?.forEach {
            val first = entries.firstOrNull { own -> own.entity.entryId == it.entryId }
            first?.bubbleInfo = it
        }
        // Entries with showType 1 are posted as PlayEntityListHolder.
        EventBus.getDefault()
            .post(PlayEntityListHolder(entries.filter { it.entity.showType == 1 }))
        // Entries with showType 4 are posted as PlayEntityListSnapshot.
        EventBus.getDefault()
            .post(PlayEntityListSnapshot(entries.filter { it.entity.showType == 4 }))
        // A missing bubble counts as 0, so only entries whose bubble count is above 0 are posted
        // in PlayEntityListWrapper.
        EventBus.getDefault()
            .post(PlayEntityListWrapper(entries.filter { (it.bubbleInfo?.count ?: 0) > 0 }))
        return entries
    }


    /**
     * 获取红点逻辑
     */
    private fun queryPlayCenterRedDotFlow(
        identity: RoomBizIdentity,
        roomGameType: RoomGameType,
        entryIdList: List<Int>
    ) = Flowable.create(
        { emitter: FlowableEmitter<NanoGameReports.RedPointResp> ->
            queryPlayCenterRedDot(entryIdList, emitter, roomGameType, identity.revenueType, identity.pbBizSystemInfo)
        }, BackpressureStrategy.DROP
    )

    /**
     * Sends a real request only when the current identity's room type is ROOM_LOVE, whatever
     * roomGameType was passed; otherwise it emits an empty BubbleResp without completing and
     * records no pending request, so the combine still gets a value.
     */
    private fun queryPlayCenterBubble(
        entryIdList: List<Int>,
        emiter: FlowableEmitter<NanoGameReports.BubbleResp>?,
        roomGameType: RoomGameType,
        revenueType: RoomRevenueType,
        bizSystemInfo: PbBizSystemInfo
    ) {
        if (currentIdentity().roomBizType != RoomType.ROOM_LOVE) {
            emiter?.onNext(NanoGameReports.BubbleResp())
        } else {
            Logger.i(tag, "queryPlayCenterBubble entryList = ${entryIdList.size}, entryIdList:$entryIdList")
            val req = NanoGameReports.SwitchRequest()
            // Answered in the 10016 branch of handleDataReceived.
            req.uri = 10015
            req.bizSystemInfo = bizSystemInfo.get()
            val bubbleQueryReq = NanoGameReports.BubbleQueryReq()
            bubbleQueryReq.gameType = roomGameType.gameType
            bubbleQueryReq.subGameType = roomGameType.gameSubType
            // Only the ids from convertIdList are queried, so entries from the two app groups
            // never get a bubble from this request.
            bubbleQueryReq.entryIds = entryIdList.toIntArray()
            req.channelType = revenueType.usedChannel
            req.bubbleQuery = bubbleQueryReq
            req.context = System.nanoTime()
            Logger.i(
                tag,
                "step2 、 queryPlayCenterBubble gameType=" + bubbleQueryReq.gameType + " subGameType=" + bubbleQueryReq.subGameType + " channelType=" + revenueType.usedChannel
            )
            // Bubble, red-dot and both report requests share the PlayCenterBubble app id;
            // handleDataReceived tells their replies apart by uri.
            sendRequest(SvcApp.PlayCenterBubble.appid, req.uri, req, roomGameType, emiter, req.context)
        }
    }

    /**
     * Uses the same enabled and NONE gates as queryDynamicEntry but posts no game type event;
     * completing without a value here means the combine in queryEntryAndRedDotFlow emits nothing.
     */
    private fun queryPlayCenterRedDot(
        entryIdList: List<Int>,
        emiter: FlowableEmitter<NanoGameReports.RedPointResp>?,
        roomGameType: RoomGameType,
        revenueType: RoomRevenueType,
        bizSystemInfo: PbBizSystemInfo
    ) {
        if (roomGameType.checkEnabled()) {
            if (revenueType == RoomRevenueType.NONE) {
                emiter?.onComplete()
                Logger.w(tag, "queryPlayCenterRedDot called revenueType is NONE, return ")
            } else {
                Logger.i(tag, "queryPlayCenterRedDot entryList = ${entryIdList.size}, entryIdList:$entryIdList")
                val req = NanoGameReports.SwitchRequest()
                // Answered in the 10010 branch of handleDataReceived.
                req.uri = 10009
                req.bizSystemInfo = bizSystemInfo.get()
                val redPointQueryReq = NanoGameReports.RedPointQueryReq()
                redPointQueryReq.gameType = roomGameType.gameType
                redPointQueryReq.subGameType = roomGameType.gameSubType
                redPointQueryReq.entryIds = entryIdList.toIntArray()
                req.channelType = revenueType.usedChannel
                req.redPointQuery = redPointQueryReq
                req.context = System.nanoTime()
                Logger.i(
                    tag,
                    "step2 、 queryPlayCenterRedDot gameType=" + redPointQueryReq.gameType + " subGameType=" + redPointQueryReq.subGameType + " channelType=" + revenueType.usedChannel
                )
                sendRequest(SvcApp.PlayCenterBubble.appid, req.uri, req, roomGameType, emiter, req.context)
            }
        } else {
            emiter?.onComplete()
            Logger.w(tag, "queryPlayCenterRedDot called queryPlayCenterRedDot is not able.")
        }

    }

    /**
     * Reads the room identity when the report Flowable is subscribed, not when reportGameBubble is
     * called.
     */
    private fun sendReportBubble(
        entryId: Int,
        emiter: FlowableEmitter<NanoGameReports.BubbleReportResult>?
    ) {
        val roomIdentity = currentIdentity()
        sendReportBubbleShow(
            emiter,
            entryId,
            roomIdentity.roomGameIdentity.gameType,
            roomIdentity.revenueType,
            roomIdentity.pbBizSystemInfo
        )
    }

    /**
     * Same as sendReportBubble, but for the red-dot report.
     */
    private fun sendReportRedDot(
        entryId: Int,
        emiter: FlowableEmitter<NanoGameReports.RedDotReportResult>?
    ) {
        val roomIdentity = currentIdentity()
        sendRedDotReport(emiter, entryId, roomIdentity.roomGameIdentity.gameType, roomIdentity.revenueType, roomIdentity.pbBizSystemInfo)
    }

    /**
     * Unlike the queries, sends without checking whether the game type is enabled or the revenue
     * type is NONE; answered in the 10018 branch.
     */
    private fun sendReportBubbleShow(
        emiter: FlowableEmitter<NanoGameReports.BubbleReportResult>?,
        entryId: Int,
        roomGameType: RoomGameType,
        revenueType: RoomRevenueType,
        bizSystemInfo: PbBizSystemInfo
    ) {
        val req = NanoGameReports.SwitchRequest()
        req.uri = 10017
        req.bizSystemInfo = bizSystemInfo.get()
        req.channelType = revenueType.usedChannel
        val bubbleShowReq = NanoGameReports.BubbleShowReq()
        bubbleShowReq.gameType = roomGameType.gameType
        bubbleShowReq.subGameType = roomGameType.gameSubType
        bubbleShowReq.entryId = entryId
        req.bubbleShowReport = bubbleShowReq
        req.context = System.nanoTime()
        sendRequest(SvcApp.PlayCenterBubble.appid, req.uri, req, roomGameType, emiter, req.context)
    }

    /**
     * Answered in the 10012 branch, which also updates the cached entry's red-dot state.
     */
    private fun sendRedDotReport(
        emiter: FlowableEmitter<NanoGameReports.RedDotReportResult>?,
        entryId: Int,
        roomGameType: RoomGameType,
        revenueType: RoomRevenueType,
        bizSystemInfo: PbBizSystemInfo
    ) {
        val request = NanoGameReports.SwitchRequest()
        request.uri = 10011
        request.bizSystemInfo = bizSystemInfo.get()
        request.channelType = revenueType.usedChannel
        val redDotReportReq = NanoGameReports.RedDotReportReq()
        redDotReportReq.gameType = roomGameType.gameType
        redDotReportReq.subGameType = roomGameType.gameSubType
        redDotReportReq.entryId = entryId
        request.redDotReport = redDotReportReq
        request.context = System.nanoTime()
        sendRequest(SvcApp.PlayCenterBubble.appid, request.uri, request, roomGameType, emiter, request.context)
    }


    /**
     * With a null emitter nothing is recorded, so the reply reaches handleDataReceived's unmatched
     * branches, which post it on the bus or ignore it, depending on the uri.
     */
    private fun sendRequest(
        appId: Int,
        uri: Int,
        request: MessageNano,
        roomGameType: RoomGameType,
        emiter: FlowableEmitter<out MessageNano>? = null,
        context: Long = 0L
    ) {
        emiter?.let {
            Logger.i(tag, "put context=$context")
            // Recorded before sending so a fast reply always finds its emitter; the weak reference
            // keeps the map from holding the emitter alive.
            pendingRequests[context] = PendingRequest(WeakReference(it),roomGameType)
        }
        PbServiceAdapter.sendMessage(appId, uri, request)
    }

    /**
     * Does nothing if no navigation API is registered.
     */
    private fun toLogin(context: Context) {
        val get = ServiceLocator.get(DreamerNavigationUtilApi::class.java)
        get?.toLogin(context, false, false)
    }

    /**
     * Applies pushed red-dot states to the first matching entry in every cached game type's list
     * and calls the setter only when the state actually changes; it then logs every cached entry
     * but does not recompute the bottom red dot.
     */
    private fun applyRedPointBroadcast(redPoints: List<NanoGameReports.RedPointEntry>?) {
        redPoints?.forEach {
            for (entries in entriesByGameType.values) {
                val entry = entries.firstOrNull { own -> own.entity.entryId == it.entryId }
                if (entry != null && entry.redDotStatus != it.state) {
                    entry.setRedDotStatus(it.state)
                }
            }
        }
        for (entries in entriesByGameType.values) {
            entries.forEach {
                Logger.d(tag, "kPlayCenterRedPointBroadcast:entryId:${it.entity.entryId}, state:${it.redDotStatus}")
            }
        }
    }

    /**
     * Runs the deferred click and clears the pending deep link; toInt keeps only the low 32 bits,
     * so ids above Int.MAX_VALUE will not match a cached entry.
     */
    private fun applySchemaLink(entryId: Long, clickParam: String?) {
        handleClickGame(entryId.toInt(), clickParam)
        pendingEntryId = -1
        pendingSchemaParams = null
    }

    /**
     * Every entry is compared with every bubble; if two bubbles share an id, the later one wins. A
     * null list is ignored.
     */
    private fun addBubbleInfo(
        playList: MutableList<PlayEntity>?,
        bubbles: Array<NanoGameReports.BubbleInfo>
    ) {
        playList?.forEach { play ->
            bubbles.forEach {
                if (play.entity.entryId == it.entryId) {
                    play.setBubbleInfo(it)
                    Logger.d(tag, "addBubbleInfo play = $play")
                }
            }
        }
    }

    /**
     * Same nested match as addBubbleInfo, writing red-dot states; the later of two entries with
     * the same id wins.
     */
    private fun addRedPoint(
        playList: MutableList<PlayEntity>?,
        redPoint: Array<NanoGameReports.RedPointEntry>
    ) {
        playList?.forEach {
            val play = it
            redPoint.forEach {
                if (play.entity.entryId == it.entryId) {
                    play.redDotStatus = it.state
                    Logger.d(tag, "addRedPoint play = $play")
                }
            }
        }
    }

    /**
     * Unlike combineEntryAndRedDot, updates every entry with the matching id, not just the first.
     */
    private fun updateRedPoint(
        playList: MutableList<PlayEntity>?,
        redPoint: NanoGameReports.RedPointEntry
    ) {
        Logger.d(
            tag, "curPlayList: ${playList}"
        )
        Logger.d(
            tag, "redPointId: ${redPoint.entryId}, state: ${redPoint.state}"
        )
        playList?.forEach {
            if (it.entity.entryId == redPoint.entryId) {
                it.redDotStatus = redPoint.state
            }
        }
    }

    /**
     * The result comes only from the current room identity, falling back to
     * RoomGameType.getNone(); the argument is not read.
     */
    private fun resolveGameType(gameType: RoomGameType?): RoomGameType {
        return ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()?.roomGameIdentity?.gameType
            ?: RoomGameType.getNone()
    }

    /**
     * Never returns null: a missing provider or identity yields RoomBizIdentity.none.
     */
    private fun currentIdentity(): RoomBizIdentity {
        return ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()
            ?: RoomBizIdentity.none
    }

    /**
     * Like currentIdentity, but asks the provider for the given display type.
     */
    private fun identityFor(roomDisplayType: RoomDisplayType): RoomBizIdentity {
        return ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity(roomDisplayType)
            ?: RoomBizIdentity.none
    }

    /**
     * Flattens the four entry groups in a fixed order with initial red-dot status 0; groups of 2,
     * 1, 0 and 3 give 6 entries.
     */
    private fun EntityProto.DynamicEntryResp.convert(): MutableList<PlayEntity> {
        val list = mutableListOf<PlayEntity>()
        bottomLeftEntry.forEach { list.add(PlayEntity(it, 0)) }
        sideEntry.forEach { list.add(PlayEntity(it, 0)) }
        bottomRightEntryApp.forEach { list.add(PlayEntity(it, 0)) }
        sideCarouselEntryApp.forEach { list.add(PlayEntity(it, 0)) }
        Logger.i(
            tag,
            "convert:bottomLeftEntry:${bottomLeftEntry.size}， sideEntry:${sideEntry.size}， bottomRightEntryApp:${bottomRightEntryApp.size}， sideCarouselEntryApp:${sideCarouselEntryApp.size} res：${list.size}"
        )
        return list
    }

    /**
     * Only the first two groups contribute ids; with the groups above, this gives 3 ids for the
     * red-dot and bubble queries.
     */
    private fun EntityProto.DynamicEntryResp.convertIdList(): MutableList<Int> {
        val list = mutableListOf<Int>()
        list.addAll(bottomLeftEntry.map { it.entryId })
        list.addAll(sideEntry.map { it.entryId })
        return list
    }

    /**
     * Shared handler for both data paths; any exception, including a parse failure or null data,
     * is caught by the outer catch and the packet is dropped after logging.
     */
    private fun handleDataReceived(appId: Int, data: ByteArray?) {
        try {
            when (appId) {
                SvcApp.playCenterConfig.appid -> {
                    // A null data array throws here and ends in the outer catch.
                    val response = EntityProto.DynamicEntryEnvelope.parseFrom(PbService().unpack(data!!))
                    val uri = response.uri
                    val context = response.context
                    Logger.i(tag, "onDateReceive uri=$uri  context=$context")
                    when (uri) {
                        // For a matched reply, the cache is updated and the deep link retried; an
                        // unmatched one is only posted on the bus.
                        9981 -> {
                            Logger.i(tag, "step1 回包")
                            val resp = response.resp
                            // The let body ends with a Unit-typed if, so the run branch executes
                            // only when no pending record has this context.
                            pendingRequests[context]?.let {
                                try {
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onNext(resp)
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onComplete()
                                } catch (ex: Exception) {
                                    // An emitter exception is caught here so the removal and cache
                                    // update below still run.
                                    Logger.e(tag, "handleDataReceive: kGetDynamicEntryResp: $ex")
                                }
                                pendingRequests.remove(context)
                                Logger.i(tag, "RoomBizIdentity ：handleDataReceive：${it.gameType} --- ${currentIdentity().roomGameIdentity.gameType}")
                                // Stored under the game type from the request record; if the room
                                // changed type meanwhile, the list lands under the old type, and
                                // each reply replaces the whole list, dropping red-dot states set
                                // earlier.
                                entriesByGameType[it.gameType] = resp.convert()
                                // A deep link deferred by updateSchemaLinkOpenEntryId is retried
                                // now; if the id is still not cached for the current type, it
                                // stays pending.
                                if (pendingEntryId > 0) {
                                    updateSchemaLinkOpenEntryId(pendingEntryId, pendingSchemaParams)
                                }
                            } ?: run {
                                //无context时，走此分支
                                Logger.i(tag, "emitterObj is null")
                                EventBus.getDefault().post(resp)
                            }
                            // Posted for matched and unmatched replies alike, with the current
                            // identity's game type.
                            EventBus.getDefault().post(GameTypeEventArgs(currentIdentity().roomGameIdentity.gameType) )
                        }
                    }
                }
                SvcApp.PlayCenterBubble.appid -> {
                    val response = NanoGameReports.SwitchRequest.parseFrom(PbService().unpack(data!!))
                    val uri = response.uri
                    val context = response.context
                    Logger.i(tag, "onDateReceive uri=$uri  context=$context")
                    when (uri) {
                        // Red-dot reply to queryPlayCenterRedDot; a matched reply also marks the
                        // cached list and recomputes the bottom red dot.
                        10010 -> {
                            Logger.i(tag, "step2 回包")
                            val redResp = response.redPointResp
                            pendingRequests[context]?.let {
                                try {
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onNext(redResp)
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onComplete()
                                } catch (ex: Exception) {
                                    Logger.e(tag, "handleDataReceive: kGetPlayCenterRedPointResp: $ex")
                                }
                                pendingRequests.remove(context)
                                // A reply without red-point infos skips the cache update and the
                                // red-dot recompute.
                                redResp.redPointInfos?.let {red ->
                                    addRedPoint(entriesByGameType[it.gameType], red)
                                    noticeRedDotChange()
                                    red.forEach {
                                        Logger.d(tag, "红点 it=$it")
                                    }
                                }
                                // Matched replies are posted too, so bus subscribers see every
                                // red-dot reply.
                                EventBus.getDefault().post(redResp)
                            } ?: run {
                                //无context时，走此分支
                                EventBus.getDefault().post(redResp)
                            }
                        }
                        // Result of a red-dot report; updates the cached entries with that id and
                        // posts a copied list, so receivers do not get the cache's own list
                        // object, though the entries inside are shared.
                        10012 -> {
                            val redResp = response.redDotReportResult
                            Logger.i(tag, "kReportPlayCenterRedPointResp:${redResp.redPointEntry.toString()}")
                            pendingRequests[context]?.let {
                                try {
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onNext(redResp)
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onComplete()
                                } catch (ex: Exception) {
                                    Logger.e(tag, "handleDataReceive: reportPlayCenterRedPointResp: $ex")
                                }
                                pendingRequests.remove(context)
                                // Skipped when the result carries no red-point entry, so the
                                // PlayListEvent and the recompute are skipped too.
                                redResp.redPointEntry?.let {red ->
                                    updateRedPoint(entriesByGameType[it.gameType], red)
                                    entriesByGameType[it.gameType]?.let {
                                        EventBus.getDefault().post(PlayListEvent(it.toMutableList()))
                                    }
                                    noticeRedDotChange()
                                }
                                EventBus.getDefault().post(redResp)
                            } ?: run {
                                //无context时，走此分支
                                EventBus.getDefault().post(redResp)
                            }
                        }
                        // Bubble reply; a matched reply with bubbles only updates the cache and
                        // posts nothing.
                        10016 -> {
                            Logger.i(tag, "step3 回包")
                            val bubbleResp = response.bubbleResp
                            pendingRequests[context]?.let {
                                try {
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onNext(bubbleResp)
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onComplete()
                                } catch (ex: Exception) {
                                    Logger.e(tag, "handleDataReceive: kGetPlayCenterBubbleResp: $ex")
                                }
                                pendingRequests.remove(context)
                                // When bubbleInfos is null, this let yields null, the outer let
                                // yields null too, and the elvis branch below also posts the
                                // reply; that is the case the comment below calls no bubble info.
                                bubbleResp.bubbleInfos?.let {bubble ->
                                    addBubbleInfo(entriesByGameType[it.gameType], bubble)
                                    bubble.forEach {
                                        Logger.d(tag, "气泡 it=$it")
                                    }
                                }
                            } ?: run {
                                //无context或无气泡信息时，走此分支
                                EventBus.getDefault().post(bubbleResp)
                            }
                        }
                        // Result of a bubble-show report; only a matched reply is handled, and an
                        // unmatched one is ignored.
                        10018 -> {
                            val bubbleResp = response.bubbleShowResult
                            Logger.i(tag, "kReportPlayCenterBubbleShowResp:${bubbleResp.bubbleInfo.entryId}")
                            pendingRequests[context]?.let {
                                try {
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onNext(bubbleResp)
                                    (it.emitterRef.get() as? FlowableEmitter<Any>)?.onComplete()
                                } catch (ex: Exception) {
                                    Logger.e(tag, "handleDataReceive: kReportPlayCenterBubbleShowResp: $ex")
                                }
                                pendingRequests.remove(context)
                            }
                        }
                        // Bubble pushes are only logged; they change no state.
                        10019 -> {
                            val bubbleResp = response.bubbleNotice
                            bubbleResp.bubbleInfos?.forEach {
                                Logger.d(
                                    tag,
                                    "kPlayCenterBubbleNotice:entryId:${it.entryId}, redPointId:${it.count}, state:${it.state}"
                                )
                            }
                        }

                        // Pushed red-dot states are applied to the cache and the push is posted on
                        // the bus.
                        10013 -> {
                            val bubbleResp = response.redPointNotice
                            bubbleResp.redPoints?.forEach {
                                Logger.d(
                                    tag,
                                    "kPlayCenterRedPointNotice:entryId:${it.entryId}, redPointId:${it.redPointId}, state:${it.state}"
                                )
                            }
                            applyRedPointBroadcast(bubbleResp.redPoints?.toList())
                            EventBus.getDefault().post(bubbleResp)
                        }
                        // Logged only, like the 10019 push.
                        10020 -> {
                            val bubbleResp = response.bubbleBroadcast
                            bubbleResp.bubbleInfos?.forEach {
                                Logger.d(
                                    tag,
                                    "kPlayCenterBubbleBroadcast:entryId:${it.entryId}, redPointId:${it.count}, state:${it.state}"
                                )
                            }
                        }

                        // Handled the same way as the 10013 push.
                        10014 -> {
                            val bubbleResp = response.redPointBroadcast
                            bubbleResp.redPoints?.forEach {
                                Logger.d(
                                    tag,
                                    "kPlayCenterRedPointBroadcast:entryId:${it.entryId}, redPointId:${it.redPointId}, state:${it.state}"
                                )
                            }
                            applyRedPointBroadcast(bubbleResp.redPoints?.toList())
                            EventBus.getDefault().post(bubbleResp)
                        }

                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(tag, "onDateReceive error", e)
        }
    }

    /**
     * SDK delivery path; the traceId is decoded as UTF-8 only for the log line.
     */
    override fun onDateReceive(appid: Int, data: ByteArray?, traceId: ByteArray?) {
        Logger.d(tag, "onDateReceive appId:$appid traceId:${traceId?.toString(Charsets.UTF_8)}")
        handleDataReceived(appid, data)
    }

    /**
     * True if private chat has unread messages or any cached entry of the current game type has
     * status 1 and showType 1; a missing cache counts as no red dot.
     */
    private fun hasUnreadRedDot(): Boolean {
        val privateChatRed = PrivateChat.hasPrivateChatUnRead()
        val gameCenterRed = entriesByGameType[currentIdentity().roomGameIdentity.gameType]?.any {
            it.redDotStatus == 1 && it.entity.showType == 1
        } ?: false
        return privateChatRed || gameCenterRed
    }

    /**
     * Resets per-channel request and deep-link state; the entry cache and event binding are kept,
     * and late replies now fall into the unmatched branches.
     */
    private fun release() {
        Logger.i(tag, "release")
        pendingRequests.clear()
        extraCommonPlayHidden = false
        RxUtils.dispose(refreshDisposable)
        pendingEntryId = -1
        pendingSchemaParams = null
    }

    /**
     * Each refresh trigger below goes through scheduleRefresh, so triggers that arrive close
     * together share one query.
     */
    @BusEvent(scheduler = 4)
    fun onPlayCenterRedPointBroadcast(redResp: NanoGameReports.RedPointBroadcastResp?) {
        Logger.i(tag, "onPlayCenterRedPointBroadcast  : $redResp")
        scheduleRefresh()
    }

    @BusEvent(scheduler = 4)
    fun onPlayCenterRedPointNotice(redResp: NanoGameReports.RedPointNoticeResp?) {
        Logger.i(tag, "onPlayCenterRedPointNotice  : $redResp")
        scheduleRefresh()
    }

    @BusEvent(scheduler = 4)
    fun onRoomGameTypeChange(args: GameTypeChange) {
        Logger.i(tag, "onRoomGameTypeChangeEventArgs args:$args")
        scheduleRefresh()
    }

    @BusEvent(scheduler = 4)
    fun onRoomSubInfoChange(args: SubInfoChange) {
        Logger.i(tag, "onRoomSubInfoChangeEventArgs args:$args")
        scheduleRefresh()
    }

    /**
     * Same refresh as the other handlers; no scheduler argument is given here.
     */
    @BusEvent
    fun onRoomTagGroupTypeChange(redResp: RoomTagGroupTypeChangeEventArgs) {
        Logger.i(tag, "onRoomTagGroupTypeChangeEvent")
        scheduleRefresh()
    }


    /**
     * Leaving a channel resets the per-channel state.
     */
    @BusEvent(scheduler = 4)
    fun onReleaseEvent(args: LeaveChannelEvent) {
        release()
    }

    @BusEvent
    fun onChannelGameRoomTypeChange(args: ChannelEvent) {
        Logger.i(tag, "onChannelGameRoomTypeChange")
        scheduleRefresh()
    }

    /**
     * Recomputes the combined bottom red dot, which includes private-chat unread state.
     */
    @BusEvent(scheduler = 4)
    fun onPrivateChatUnreadChanged(args: UnreadState?) {
        Logger.d(tag, "onChannelPrivateChatUpdateUnReadCountEvent")
        noticeRedDotChange()
    }

    /**
     * Reports through the registered ChannelGameApi rather than this instance directly, passing
     * playId as the entry id; the result and any error are only logged.
     */
    @BusEvent(scheduler = 4)
    fun onReportShowGameBubble(args: PlayIdHolder) {
        Logger.d(tag, "onAlbeTroShowGameBubbleEvent ${args.playId}")
        ServiceLocator.get(ChannelGameApi::class.java)?.reportGameBubble(args.playId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    logBubbleShowResult(it)
                },
                {
                    logBubbleShowError(it)
                } )
    }

    /**
     * Success callback for the bubble-show report; logging only.
     */
    private fun logBubbleShowResult(it: NanoGameReports.BubbleReportResult) {
        Logger.i(tag, "ReportShowGameBubble result = $it")
    }

    /**
     * Error callback for the bubble-show report; logging only.
     */
    private fun logBubbleShowError(it: Throwable) {
        Logger.e(tag, "ReportShowGameBubble onError", it)
    }

    /**
     * Logs both guest lists and changes no state.
     */
    @BusEvent(scheduler = 4)
    fun onDistinguishedGuestBroadcast(broadcast: com.yy.mobile.nano.GuestProto.GuestBroadcast?) {
        Logger.i(tag, "onPlayCenterRedPointBroadcast  : $broadcast")
        broadcast?.apply {
            mobileDistinguishedGuest.apply {
                forEach {
                    Logger.d(tag, "mobileDistinguishedGuest=$it")
                }
            }
            ftsNobleList.apply {
                forEach {
                    Logger.d(tag, "mobileDistinguishedGuest=$it")
                }
            }
        }
    }

    /**
     * Channel state changes are not handled here.
     */
    override fun onChannelState(state: Int) {
    }

    /**
     * Service address changes are not handled here.
     */
    override fun onServiceApIp(ip: String?) {
    }

    /**
     * Called from init and possibly again later; the binder is built once and bindEvent runs on
     * every call.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = GameCenterEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Unbinds the shared binder.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * The sid is the current sub sid if above 0, else ExtraRoomInfo's sub sid if above 0, else its
     * top sid; for example current 0, extra sub 0 and top 123 give 123. The password flag is false
     * when no channel info is available.
     */
    override fun getChannelPlayRequest(isUsingBigStyle: Boolean): ChannelPlayRequest {
        val identity = currentIdentity()
        val get = ServiceLocator.get(ChannelInfoProvider::class.java)
        val subSid = get?.currentSubSid ?: 0L
        return ChannelPlayRequest(
            if (subSid > 0) subSid else {
                if (ExtraRoomInfo.getSubSid() > 0) ExtraRoomInfo.getSubSid() else ExtraRoomInfo.getTopSid()
            },
            identity.pbBizSystemInfo.get(),
            identity.revenueType.usedChannel.toLong(),
            identity.revenueType.appId.toLong(),
            identity.roomGameIdentity.gameType.gameType,
            identity.roomGameIdentity.gameType.gameSubType,
            SvcApp.playCenterConfig.appid,
            isUsingBigStyle,
            DartsApi.getDartsNullable(
                ChannelInfoProvider::class.java
            )?.getCurrentChannelInfo()?.hasPassWord ?: false
        )
    }


    /**
     * Unlike the single-argument form, takes the identity for the given display type; the PC
     * display sends the none game type, and the 1003 sub-type rule is checked against the
     * identity's game type even then.
     */
    override fun getChannelPlayRequest(
        isUsingBigStyle: Boolean,
        roomDisplayType: RoomDisplayType
    ): ChannelPlayRequest {
        val identity = identityFor(roomDisplayType)
        val get = ServiceLocator.get(ChannelInfoProvider::class.java)
        val subSid = get?.currentSubSid ?: 0L
        return ChannelPlayRequest(
            if (subSid > 0) subSid else {
                if (ExtraRoomInfo.getSubSid() > 0) ExtraRoomInfo.getSubSid() else ExtraRoomInfo.getTopSid()
            },
            identity.pbBizSystemInfo.get(),
            identity.revenueType.usedChannel.toLong(),
            identity.revenueType.appId.toLong(),
            if (roomDisplayType == RoomDisplayType.PC) {
                RoomGameType.getNone().gameType
            } else {
                identity.roomGameIdentity.gameType.gameType
            },
            if (identity.roomGameIdentity.gameType.gameType == RoomGameType.getGame1003().gameType) ExtraRoomInfo.getSubRoomClass() else identity.roomGameIdentity.gameType.gameSubType,
            SvcApp.playCenterConfig.appid,
            isUsingBigStyle,
            DartsApi.getDartsNullable(
                ChannelInfoProvider::class.java
            )?.getCurrentChannelInfo()?.hasPassWord ?: false
        )
    }

    /**
     * Returns the flag last set by notifyExtraCommonPlayHideState, or false after release.
     */
    override fun getExtraCommonPlayHideState(): Boolean {
        return extraCommonPlayHidden
    }

    /**
     * Filters the current game type's cached list by showType and sorts it by sortOrder;
     * sortedWith is stable, so ties keep the reply's order, and an uncached type yields an empty
     * list.
     */
    override fun getGameList(showType: Int): List<PlayEntity> {
        Logger.i(tag, "RoomBizIdentity ：getGameList： ${currentIdentity().roomGameIdentity.gameType}")
        val entries = entriesByGameType[currentIdentity().roomGameIdentity.gameType]
        return entries?.filter { it.entity.showType == showType }
            ?.sortedWith(EntryComparator()) ?: mutableListOf()
    }

    /**
     * Emits nothing when no identity is available; otherwise each entry reply is flatMapped into
     * the red-dot and bubble combine and merged by combineEntryAndRedDot, with the Observable
     * round trip giving a DROP Flowable.
     */
    override fun queryGameEntryAndRedDot(gameType: RoomGameType?): Flowable<List<PlayEntity>> {
        Logger.i(tag, "RoomBizIdentity ：queryGameEntryAndRedDot： ${ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()?.roomGameIdentity?.gameType}")
        return ServiceLocator.get(RoomIdentityProvider::class.java)?.getIdentity()?.let {
            Logger.i(tag, "queryGameEntryAndRedDot call....：${it}")
            val checkedGameType = resolveGameType(gameType)
            queryGameEntryFlow(it, checkedGameType).flatMap { resp ->
                queryEntryAndRedDotFlow(it, checkedGameType, resp)
            }.map { combineEntryAndRedDot(it) }.toObservable()
                .toFlowable(BackpressureStrategy.DROP)
        } ?: Flowable.empty()
    }

    /**
     * Returns the cache's own mutable list, or null, so any change a caller makes also changes the
     * cache.
     */
    override fun getGameListByGameType(gameType: RoomGameType?): List<PlayEntity>? {
        return entriesByGameType[gameType]
    }

    /**
     * Cold: a request is sent on each subscription, and the result arrives through the 10012
     * branch.
     */
    override fun reportGameRedDot(entryId: Int): Flowable<NanoGameReports.RedDotReportResult> {
        Logger.i(tag, "reportGameRedDot call")
        return Flowable.create(
            {
                sendReportRedDot(entryId, it)
            }, BackpressureStrategy.DROP
        )
    }

    /**
     * Cold like reportGameRedDot; the result arrives through the 10018 branch.
     */
    override fun reportGameBubble(entryId: Int): Flowable<NanoGameReports.BubbleReportResult> {
        Logger.i(tag, "reportGameBubble call")
        return Flowable.create(
            {
                sendReportBubble(entryId, it)
            }, BackpressureStrategy.DROP
        )
    }

    /**
     * A direct click carries no extra query parameters.
     */
    override fun clickGame(entryId: Int) {
        handleClickGame(entryId, null)
    }

    /**
     * Appends sid, ssid, platform and usedChannel, then the click pairs; a pair needs exactly one
     * '=', so "a=1&b&c=2=3" adds only a=1, while "x=5" adds x=5.
     */
    private fun buildGameUrl(roomBizType: RoomType, revenueType: RoomRevenueType, url: String, clickParam: String?): String {
        val sb = Uri.parse(url).buildUpon()
            .appendQueryParameter("sid", StoreHolder.instance.state.sid.toString())
            .appendQueryParameter("ssid", StoreHolder.instance.state.ssid.toString())
            .appendQueryParameter("platform", ApiConfig.get().platformName())
            .appendQueryParameter("usedChannel", revenueType.usedChannel.toString())
        if (!clickParam.isNullOrEmpty()) {
            Logger.d(tag, "customParams  $clickParam")
            if (clickParam.contains("&")) {
                val split = clickParam.split("&")
                split.forEach {
                    val split2 = it.split("=")
                    if (split2.size == 2) {
                        sb.appendQueryParameter(split2[0], split2[1])
                    }
                }
            } else {
                val split = clickParam.split("=")
                if (split.size == 2) {
                    sb.appendQueryParameter(split[0], split[1])
                }
            }
        }
        // In ROOM_LOVE rooms compereUid is added only when the live info has a non-zero uid.
        if (roomBizType == RoomType.ROOM_LOVE) {
            val loveRoomSmallLiveInfo = ((CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi)).getLoveRoomSmallLiveInfo()
            val info = loveRoomSmallLiveInfo?.volumeUid ?:0L
            Logger.d(tag, "info=$info")
            if (info != 0L) {
                //0是默认值。说明未获取到直播间信息
                sb.appendQueryParameter("compereUid", info.toString())
            }
        }
        // The web token is added only for a logged-in user.
        if (LoginHelper.isLogin()) {
            sb.appendQueryParameter("ticket", LoginSdk.getInstance().webToken)
        }
        return sb.build().toString()
    }

    /**
     * Works only for ids found in the current game type's cache and silently returns otherwise.
     */
    private fun handleClickGame(entryId: Int, clickParam: String?) {
        Logger.i(tag, "clickGame:$entryId")
        val token = entriesByGameType[currentIdentity().roomGameIdentity.gameType]?.firstOrNull { it.entity.entryId == entryId }
        if (token == null) {
            Logger.i(tag, "clickGame $entryId is null")
            return
        } else {
            if (token.entity.needLogin) {
                if (!LoginHelper.isLogin()) {
                    // When no top activity exists, the click goes on without logging in.
                    GlobleActivityManager.getLifeCallback().getTopActivity()?.let { activity ->
                        Logger.i(tag, "clickPlayEntry  需要登录 ")
                        toLogin(activity)
                        return
                    }
                }
            }
            // Status 1 triggers a fire-and-forget red-dot report whose result only updates state
            // through the 10012 branch.
            if (token.redDotStatus == 1) {
                ServiceLocator.get(ChannelGameApi::class.java)?.reportGameRedDot(entryId)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        {
                            Logger.i(tag, "reportGameRedDot result = $it")
                        },
                        {
                            Logger.e(tag, "reportGameRedDot onError", it)
                        } )
            }
            token.entity?.let {
                // An entry with an empty url is reported but opens nothing.
                if(!it.url.isNullOrEmpty()){
                    val identity = currentIdentity()
                    val url=buildGameUrl(identity.roomBizType, identity.revenueType ,it.url, clickParam)
                    RoomWebUtils.openUrl(url, it.titleText, it.subTitle, 0.3f)
                }
            }
        }
    }

    /**
     * Same status 1 and showType 1 rule as hasUnreadRedDot, applied to the event's list instead of
     * the cache.
     */
    override fun inWinHasRedPoint(playListEvent: PlayListEvent): Boolean {
        val b = playListEvent.list.any { entity ->
            entity.redDotStatus == 1 && entity.entity.showType == 1
        }
        return b
    }

    /**
     * Only stores the flag; nothing else reacts here.
     */
    override fun notifyExtraCommonPlayHideState(isHide: Boolean) {
        extraCommonPlayHidden = isHide
    }

    /**
     * Posts the combined private-chat and game-center state, so the bottom dot reflects both
     * sources.
     */
    override fun noticeRedDotChange() {
        val gameCenterRed = hasUnreadRedDot()
        Logger.i(tag, "noticeRedDotChange =${gameCenterRed}")
        EventBus.getDefault().post(UpdateBottomRedDotEvent(gameCenterRed))
    }

    /**
     * An entry missing from the current game type's cache is stored and opened after the next
     * matched 9981 reply. Off the main looper the click is posted to the main thread rather than
     * run on the calling thread. Either path clears the pending values after clicking.
     */
    override fun updateSchemaLinkOpenEntryId(entryId: Long, params: String?) {
        Logger.i(tag, "updateSchemaLinkOpenEntryId：$entryId")
        // A missing cache for the current type makes this check not true, so the link is deferred.
        if(entriesByGameType[currentIdentity().roomGameIdentity.gameType]?.any { own -> own.entity?.entryId?.toLong() == entryId } != true){
            pendingEntryId = entryId
            pendingSchemaParams = params
        }else{
            if(Looper.myLooper() != Looper.getMainLooper()){
                // applySchemaLink clears the pending values once the posted click has run.
                YYTaskExecutor.postToMainThread { applySchemaLink(entryId, params) }
            } else {
                // Same steps as applySchemaLink, run inline on the main thread.
                handleClickGame(entryId.toInt(), params)
                pendingEntryId = -1
                pendingSchemaParams = null
            }
        }
    }

    /**
     * If the emitter has been garbage collected, get() returns null; the reply is then not
     * emitted, but the cache is still updated under gameType.
     */
    class PendingRequest(
        val emitterRef: WeakReference<FlowableEmitter<out MessageNano>>,
        val gameType: RoomGameType
    )

    /**
     * Orders entries by ascending sortOrder.
     */
    private class EntryComparator : Comparator<PlayEntity> {
        override fun compare(first: PlayEntity, second: PlayEntity): Int {
            val sortFirst = first.entity.sortOrder
            val sortSecond = second.entity.sortOrder
            return compareValues(sortFirst, sortSecond)
        }
    }
}
