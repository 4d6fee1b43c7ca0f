/*
 * Keeps the per-room game-card and find-play state for the game plugin and exposes it through
 * GamePluginService. Server broadcasts, bus events and request callbacks all write into shared
 * fields: find-play status, game lists, followed uids and the send-card countdown. leaveChannel
 * resets these fields when the user leaves or switches sub-channel. Sending a card is gated by a
 * SendDormeBexEvent that a one-second interval counts down and reposts on the EventBus. Three
 * separate room events must each report in through gameCardInitSubject before the one-time room
 * plugin config request runs, and that gate is reset on each channel join.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import app.game.api.GameCardApi
import app.game.api.UserAttentionApi
import channel.SubChannelChangeEvent
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import focus.FocusRoomService
import focusstatus.code.FocusStatusCodes
import quadelio.diff.RoomInfoChange
import app.room.event2.RoomSeatListUpdateEventArgs
import app.recommend.RecommendClassifiedGameList
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.gamecard.state.SendDormeBexEvent
import dormebex.AttentionResult
import dormebex.AttentionSuccessEvent
import room.status.CurrentStatus
import room.status.CancelFindPlayFlag
import room.status.EmptyStatusHolder
import plugin.events.RoomPluginUpdateEventArgs
import plugin.switches.WelvoRia
import channel.LeaveChannelEvent
import follow.FollowEvent
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import othergamecard.OtherGameCardApi
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.base.BaseCore
import com.yy.core.focus.bean.FocusStatusEntity
import app.banner.UserNobleInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameList
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.core.game.bean.GameCardMessage
import com.yy.mobile.plugin.fennero.core.game.bean.toMap
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayStatusAndAuditBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.GameCardInitConfig
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.json.JSONObject
import app.gift.serial.JsonUtils
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = GamePluginService::class, lazyLoad = false)
class GamePluginCoreImpl : BaseCore(), EventCompat, GamePluginService {

    /**
     * Replaced with a fresh instance on every channel join. The subscriber in init always reads
     * this field, so flags gathered for an earlier room don't carry over.
     */
    private var gameCardInitConfig = GameCardInitConfig()//送卡初次检查入参
    private val gameCardInitSubject = BehaviorSubject.create<GameCardInitConfig>()//送卡初次检查入参
    /**
     * Main-looper handler used only for the delayed card send after a join, so leaveChannel can
     * cancel it with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    //开启小窝发卡
    private var isFromXiaoWo = false
    /**
     * -1 when no card is pending. It is set together with isFromXiaoWo by setEnterXiaoWoInfo and
     * matched against cardId in enterXiaoWoSendCard.
     */
    private var pendingCardId = -1L

    /**
     * Created lazily in onEventBind and reused, so binding again does not create a second proxy.
     */
    private var eventBinder: EventBinder? = null

    init {
        // Bus handlers are bound before the broadcast subscriptions below are set up.
        onEventBind()
        SmartFlyper.instance().create(FindPlayProtocol::class.java).findPlayStatusAuditChangeBroadcast(object : BaseSubscriber<FindPlayStatusAndAuditBean>() {
            override fun onNext(t: FindPlayStatusAndAuditBean) {
                Logger.info(TAG, "findPlayAuditChangeBroadcast->$t")
                val data = t.data
                if (data != null) {
                    // The toast shows only when the cached status is 2 and this user's broadcast
                    // reports findPlayerStatus 1 with auditStatus 3. For example, cached 2 with
                    // {findPlayerStatus 1, auditStatus 3, uid = me} shows it, while the same
                    // broadcast with cached 1 does not. The cache is updated after this check, so
                    // the comparison uses the previous value.
                    if (cacheFindPlayStatus == 2 && data.findPlayerStatus == 1 && data.auditStatus == 3 && data.uid == LoginHelper.getUserId()) {
                        ToastUtil.show("口号未审核通过")
                    }
                    cacheFindPlayStatus = data.findPlayerStatus
                    // Every broadcast that carries data reposts the status, even when it is
                    // unchanged.
                    EventBus.getDefault().post(CurrentStatus(cacheFindPlayStatus))
                }
            }

        })
        SmartFlyper.instance().create(GameCardApi::class.java).gameCardBroadCast(object : BaseSubscriber<String>() {
            override fun onNext(result: String) {
                try {
                    Logger.info(TAG, "gameCardBroadCast result: $result")
                    // A null parse result throws at !!, which the catch below logs, so that
                    // message is dropped rather than added to chat.
                    appendGameCardMessage(JsonUtils.fromJson(result, GameCardMessage::class.java)!!)
                } catch (e: Exception) {
                    Logger.info(TAG, "gameCardBroadCast onError: $e")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.info(TAG, "gameCardBroadCast onError: $e")
            }
        })

        // Merges partial configs: each event sets only the flag for its initType and leaves the
        // others alone. Once all three are true the config is marked completed, and later
        // emissions are ignored until a join replaces gameCardInitConfig.
        gameCardInitSubject.subscribe {
            if (!gameCardInitConfig.isCompleted) {
                when (it.initType) {
                    1 -> gameCardInitConfig.isGameCardInit = it.isGameCardInit
                    2 -> gameCardInitConfig.isSwitchInit = it.isSwitchInit
                    3 -> gameCardInitConfig.isRoomInit = it.isRoomInit
                }
                Logger.debug(TAG, "gameCardInitSubject -> $gameCardInitConfig")
                if (gameCardInitConfig.isGameCardInit && gameCardInitConfig.isSwitchInit && gameCardInitConfig.isRoomInit) {
                    gameCardInitConfig.isCompleted = true
                    // Runs at most once per config instance, because isCompleted is set just
                    // before it.
                    initUserSendDormeBex()
                }
            }
        }
    }

    private fun initSendDormeBex() {
        Logger.debug(TAG, "initSendDormeBex")
        // Posting canSend true with a zero countdown also stops any countdown still running,
        // through startSendGameCardCountdownIfNeed.
        postSendDormeBexEvent(true, 0)
    }

    private fun initUserSendDormeBex() {
        Logger.debug(TAG, "initUserSendDormeBexIfNeed")
        ServiceLocator.getService(SwitchManager::class.java)
                .getRoomPluginConfig(1002)
    }

    private fun postSendDormeBexEvent(canSend: Boolean, countdown: Int) {
        Logger.debug(TAG, "postSendDormeBexEvent state:$canSend cd:$countdown")
        val event = SendDormeBexEvent(canSend, countdown)
        EventBus.getDefault().post(event)
        // The state is stored before the countdown check, which reads sendDormeBex.
        sendDormeBex = event
        startSendGameCardCountdownIfNeed()
    }

    override fun setEnterXiaoWoInfo(paramsPair: Pair<Boolean, Long>?) {
        Logger.debug(TAG, "setEnterXiaoWoInfo pair:$paramsPair")
        // A null pair resets to not-from-XiaoWo with no pending card.
        isFromXiaoWo = paramsPair?.first ?: false
        pendingCardId = paramsPair?.second ?: -1
    }

    /**
     * Null before the first post and after leaveChannel.
     */
    override fun getSendDormeBex() = sendDormeBex

    private fun queryAppGameList() {
        // The reply is observed on the main thread. Only a successful reply replaces
        // appGameListCache, so a failure keeps the old list.
        disposables.add(SmartFlyper.instance().create(FindPlayProtocol::class.java).queryAppGameList(LoginHelper.getUserId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it.isSuccess) {
                        Logger.info(TAG, "queryAppGameList success: $it")
                        appGameListCache = it.data.toMutableList()
                    }
                }, {
                    Logger.error(TAG, "queryAppGameList failed-> $it")
                }))
    }

    private fun queryMicUserGameCardAndAppendMessage() {
        // Any missing link in this chain gives a null gameId, and the query is then skipped.
        val gameId = ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()?.gameProps?.id?.toLong()
        val type = ServiceLocator.getService(ITemplateManager::class.java)?.roomType
        // Only base and voice rooms supply a mic queue; any other room type gives an empty user
        // list and no request.
        val roomConfig = when (type) {
            RoomType.ROOM_BASE, RoomType.ROOM_VOICE -> ServiceLocator.getService(ElvoDexCore::class.java)
            else -> null
        }
        val userIds = roomConfig?.currentMicQueue?.toList() ?: emptyList()
        Logger.debug(TAG, "queryMicUserGameCardAndAppendMessage  gameId:$gameId userIds:$userIds")
        if (gameId != null && userIds.isNotEmpty()) {
            disposables.add(SmartFlyper.instance().create(GameCardApi::class.java).queryChatGameCard(gameId,
                    userIds.toMutableList()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Logger.debug(TAG, "queryMicUserGameCardAndAppendMessage success $it")
                        if (it.isSuccess) {
                            // The current user's own card is not appended.
                            it.data?.filterNot { it.uid == LoginHelper.getUserId() }?.forEach {
                                appendGameCardMessage(it)
                            }
                        }
                    },
                            {
                                Logger.warn(TAG, "requestGameCard error!!")
                            }))
        }
    }

    private var attentionDisposable: Disposable? = null

    private fun queryUserAttentionUids() {
        // Cancels a still-pending delay, so calls made within 200 ms of each other end in a single
        // request.
        RxUtils.dispose(attentionDisposable)
        attentionDisposable = Flowable.just(true)
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The HTTP call goes into disposables, so leaveChannel cancels it; the outer
                    // delay is held separately in attentionDisposable.
                    disposables.add(
                            HttpServiceFactory.instance().create(UserAttentionApi::class.java).queryUserAttentionUids(ChannelUrlProvider.attentionUidsUrl)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Logger.debug(TAG, "queryUserAttentionUids success, $it")
                                        // A null body still gives an empty list, so
                                        // isAttentionUser answers false instead of reading a stale
                                        // list.
                                        attentionUids = it?.data ?: ArrayList()
                                    }, {
                                        Logger.error(TAG, "queryUserAttentionUids error: ", it)
                                    }))
                }, RxUtils.errorHandler(TAG))
    }

    private fun sendJoinChannelGameCard() {
    }

    private var countdownDisposable: Disposable? = null

    private fun startSendGameCardCountdownIfNeed() {
        // There is nothing to count until a state has been posted.
        val cdState = sendDormeBex ?: return
        // A sendable state stops the timer; this is how the countdown ends once it reaches zero.
        if (cdState.canSend) {
            countdownDisposable?.dispose()
            countdownDisposable = null
            return
        }
        // Only one timer runs at a time; calls made from its own ticks return here.
        if (countdownDisposable != null) {
            return
        }
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    sendDormeBex?.let { cd ->
                        if (!cd.canSend) {
                            // Worked example: after sendGameCard posts (false, 8), the ticks post
                            // 7, 6 and so on down to 1. At countdown 1, 1 - 1 > 0 is false, so
                            // (true, 0) is posted and the timer is disposed, about eight seconds
                            // after the send.
                            val needCd = cd.countdown - 1 > 0
                            Logger.debug(TAG, "count down game card event, needCd:$needCd")
                            postSendDormeBexEvent(!needCd, if (needCd) cd.countdown - 1 else 0)
                        }
                    }
                }
    }

    private fun appendGameCardMessage(data: GameCardMessage) {
        if (data.uid == LoginHelper.getUserId() && data.sendType == 1) {
            Logger.debug(TAG, "appendGameCardMessage user auto send filter show")
            return // 过滤自动发送抽卡消息
        }
        ChannelMessage().run {
            this.uid = data.uid
            nickname = MultiFlavorNickUtils.getNickExtWithUid(data.uid.toString(), data.nickNameExt
                    ?: "", data.nickName)
            this.avatarUrl = data.avatarUrl
            // Type 132 when there is no screenshot, 146 when there is one.
            type = if (data.gameScreenshot.isNullOrEmpty()) 132 else 146
            extra = data.toMap()
            if (!data.extInfo.isNullOrEmpty()) {
                try {
                    // extInfo is read as a JSON object keyed by the host name from GalraTraApi.
                    val json = JSONObject(data.extInfo ?: "").optString(DartsApi.getDartsNullable(GalraTraApi::class.java)
                            .getMultiFlavorHostName())
                    userExpandInfo = JsonUtils.fromJson(json, UserExpandInfo::class.java)
                    // nobleId falls back to 0 when no expand info was parsed.
                    userNobleInfo = UserNobleInfo(nobleId = userExpandInfo?.sendNobleId
                            ?: 0)
                } catch (e: Exception) {
                    // On a parse error the message is still added, possibly without expand or
                    // noble info.
                    Logger.error(TAG, "appendGameCardMessage parse ExtInfo error")
                }
            }
            // Reached both from server broadcasts and from mic-queue card queries.
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(this)
        }
    }

    /**
     * Holds the room-scoped requests. leaveChannel clears it, which cancels them but leaves the
     * container usable for the next room.
     */
    private val disposables = CompositeDisposable()

    fun enterXiaoWoSendCard() {
        // Runs only after setEnterXiaoWoInfo has flagged a XiaoWo entry.
        if (isFromXiaoWo.not()) return
        disposables.add(SmartFlyper.instance().create(OtherGameCardApi::class.java).getOtherGameCard(LoginHelper.getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        val isExist = it.data?.let { cardList ->
                            val currentCard = cardList.firstOrNull { it.cardId == pendingCardId }
                            if (currentCard != null) {
                                // With isAutoSend and isEnterXiaoWo both true, no countdown is
                                // posted and the request uses send type 2.
                                sendGameCard(currentCard.cardId, currentCard.userCardId, true, true)
                                return@let true
                            }
                            return@let false
                        } ?: false
                        if (!isExist) {
                            Logger.debug(TAG, "enterXiaoWoSendCard cannot find gameCard cardId:$pendingCardId")
                        }
                    }
                },
                        {
                            Logger.warn(TAG, "requestGameCard error!!")
                        }))
    }

    private var cacheFindPlayStatus = 1 //缓存当前的找玩状态

    private var appGameListCache = mutableListOf<AppGameInfoItem>()//游戏列表请求

    private var allGameList = mutableListOf<RecommendGameInfo>()//游戏列表请求
    private var classifiedGameList: RecommendClassifiedGameList? = null
    override fun getClassifiedGameList() = classifiedGameList
    private var attentionUids: MutableList<Long>? = null //关注用户列表
    private var sendDormeBex: SendDormeBexEvent? = null

    companion object {
        private const val TAG = "GamePluginCoreImpl"
        private const val CD_LIMIT = 8
    }

    override fun getCacheFindPlayStatus(): Int {
        return cacheFindPlayStatus
    }

    override fun getAppGameListCache(): MutableList<AppGameInfoItem> {
        return appGameListCache
    }

    override fun getAllGameList(): MutableList<RecommendGameInfo> {
        return allGameList
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(info: JoinChannelEvent) {
        Logger.info(TAG, "onJoinChannelSuccess info = ${info.info()}")
        // A new room means a new init gate: all three init events must arrive again.
        gameCardInitConfig = GameCardInitConfig()
        // enterXiaoWoSendCard runs 300 ms later on the main thread, unless leaveChannel removes it
        // first.
        handler.postDelayed(sendJoinRunnable, 300)
    }

    private val sendJoinRunnable = Runnable {
        enterXiaoWoSendCard()
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(info: JoinSameChannelEvent) {
        Logger.info(TAG, "onJoinSameChannel info = ${info.info()}")
    }

    @BusEvent(scheduler = 4)
    fun onNewRoomInfoRespChangeEvent(event: RoomInfoChange) {
        Logger.info(TAG, "onNewRoomInfoRespChangeEvent ")
        // Data loads and the send-state reset happen only in voice and base rooms; the switch-init
        // flag below is set for every room type.
        if (ServiceLocator.getService(ITemplateManager::class.java).roomType == RoomType.ROOM_VOICE
                || ServiceLocator.getService(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE) {
            queryFindPlayStatus()
            queryAppGameList()
            // The lists are filled in the map step of queryGameList, so an empty onNext is enough;
            // only errors are logged.
            queryGameList().subscribe({}, { Logger.error(TAG, "queryGameList failed-> $it") })
            queryUserAttentionUids()
            initSendDormeBex()
        }
        gameCardInitSubject.onNext(GameCardInitConfig(initType = 2, isSwitchInit = true))
    }

    @BusEvent(scheduler = 4)
    fun onRoomPluginUpdateEventArgs(event: RoomPluginUpdateEventArgs) {
        Logger.debug(TAG, "onRoomTimerEventArgs")
        // Sets the gate flag for initType 1.
        gameCardInitSubject.onNext(GameCardInitConfig(initType = 1, isGameCardInit = true))
    }

    @BusEvent(scheduler = 4)
    fun onRoomSeatListUpdateEventArgs(event: RoomSeatListUpdateEventArgs) {
        Logger.debug(TAG, "RoomSeatListUpdateEventArgs")
        // Sets the gate flag for initType 3.
        gameCardInitSubject.onNext(GameCardInitConfig(initType = 3, isRoomInit = true))
    }

    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(info: SubChannelChangeEvent) {
        Logger.info(TAG, "onChangeSubChannelBefore topSid = ${info.info().topSid}" +
                " , subSid= ${info.info().subSid}")
        // The change a join reports comes after the join's own delayed card send, which it keeps.
        if (!info.isFromJoin) {
            leaveChannel(info.info().topSid)
        }
    }

    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(info: LeaveChannelEvent) {
        Logger.info(TAG, "leaveCurrentChannel topSid = ${info.info().topSid}" +
                " subSid= ${info.info().subSid}")
        leaveChannel(info.info().topSid)
    }

    override fun leaveChannel(oldChannelTopSid: Long) {
        Logger.info(TAG, "leaveChannel")
        // Cancels a pending XiaoWo card send scheduled by a join.
        handler.removeCallbacks(sendJoinRunnable)
        // 1 is the initial value and the value written after a close or a failed publish.
        cacheFindPlayStatus = 1
        // Locked on the list because queryGameList fills it from an io thread under the same lock.
        synchronized(allGameList) {
            allGameList.clear()
        }
        appGameListCache.clear()
        sendDormeBex = null
        // Stops the countdown, so the next room starts with no send state.
        countdownDisposable?.dispose()
        countdownDisposable = null
        attentionUids = null
        // isFromXiaoWo and pendingCardId are not touched here; they change only through
        // setEnterXiaoWoInfo.
        disposables.clear()
        RxUtils.dispose(attentionDisposable)
    }

    override fun getIsFromXIaoWo() = isFromXiaoWo
    //-----------------外部接口

    override fun publishFindPlay(topSid: Long, gameId: Int, sloganDesc: String, tagIds: List<Int>,
                                 modeIds: List<Int>, levelIds: List<Int>) {
        // Result callbacks run on an io thread. On success the cached status becomes 2 and
        // CancelFindPlayFlag(false) is posted; on failure the status goes back to 1.
        disposables.add(SmartFlyper.instance().create(FindPlayProtocol::class.java).reqFindPlay(topSid, gameId, sloganDesc, tagIds, modeIds, levelIds)
                .observeOn(Schedulers.io()).subscribe({ naviRespBean ->
                    Logger.info(TAG, "publishFindPlay success : $naviRespBean")
                    if (naviRespBean.isSuccess) {
                        WellatoReporter.reportEvent10719("0015")
                        cacheFindPlayStatus = 2
                        EventBus.getDefault().post(CancelFindPlayFlag(false))
                    } else {
                        cacheFindPlayStatus = 1
                    }
                    // The toast shows the server msg, except that a successful reply with an empty
                    // msg shows a fixed notice instead.
                    val s = when {
                        naviRespBean.isSuccess -> when {
                            TextUtils.isEmpty(naviRespBean.msg) -> "审核成功后，才会发布房间"
                            else -> naviRespBean.msg
                        }
                        else -> naviRespBean.msg
                    }
                    ToastUtil.show(s)
                }) {
                    Logger.error(TAG, "publishFindPlay failed : $it")
                })
    }


    override fun closeFindPlay() {
        // Uses the current top sid from ChannelInfoProvider rather than a parameter.
        disposables.add(SmartFlyper.instance().create(FindPlayProtocol::class.java).closeFindPlay(ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid)
                .observeOn(Schedulers.io()).subscribe({ naviRespBean ->
                    Logger.info(TAG, "closeFindPlay respond : $naviRespBean")
                    if (naviRespBean != null && naviRespBean.isSuccess) {
                        cacheFindPlayStatus = 1
                        EventBus.getDefault().post(CancelFindPlayFlag(true))
                    } else {
                        ToastUtil.show(naviRespBean.msg)
                    }
                }) {
                    Logger.error(TAG, "closeFindPlay failed : $it")
                })
    }

    override fun queryFindPlayStatus() {
        disposables.add(SmartFlyper.instance().create(FindPlayProtocol::class.java).queryFindPlayStatus(ServiceLocator.getService(ChannelInfoProvider::class.java).currentTopSid)
                .observeOn(Schedulers.io()).subscribe({ rsp ->
                    Logger.info(TAG, "queryFindPlayStatus success : $rsp")
                    if (rsp.isSuccess) {
                        // A successful reply overwrites the cache with the server status and
                        // reposts it.
                        cacheFindPlayStatus = rsp.data.status
                        EventBus.getDefault().post(CurrentStatus(cacheFindPlayStatus))
                    }
                }) {
                    Logger.error(TAG, "queryFindPlayStatus failed : $it")
                })
    }

    override fun queryGameList(): Observable<RecommendGameList> {
        val url = ChannelUrlProvider.gameRecommendListUrl
        // Query type 2 for base rooms, 1 for any other room type.
        val type = if (ServiceLocator.getService(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE) 2 else 1
        // Nothing is requested until the caller subscribes, and the cache updates in map run on an
        // io thread.
        return HttpServiceFactory.instance().create(GameRecommendApi::class.java).getGameRecommendList(url, type)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map { games ->
                    Logger.info(TAG, "getGameRecommendList :$games")
                    // Only result 0 updates the lists; any other reply is passed on and
                    // allGameList keeps its contents.
                    if (games.result == 0) {
                        synchronized(allGameList) {
                            allGameList.clear()
                            allGameList.addAll(games.data)
                            // classifyGame removes empty categories from games.categories, so the
                            // reply passed downstream is changed as well.
                            classifiedGameList = classifyGame(games)
                            EventBus.getDefault().post(EmptyStatusHolder())
                        }
                    }
                    games
                }
    }

    override fun sendGameCard(cardId: Long, userCardId: Long, isAutoSend: Boolean, isEnterXiaoWo: Boolean) {
        // Only a manual send starts the CD_LIMIT countdown, and it is posted before the request is
        // made, whatever the request's result.
        if (!isAutoSend && !isEnterXiaoWo) {
            Logger.debug(TAG, "sendGameCard post state")
            postSendDormeBexEvent(false, CD_LIMIT)
        }
        Logger.debug(TAG, "sendGameCard cardId:$cardId userCardId:$userCardId isAutoSend:$isAutoSend")
        // Send type is 1 only for an auto send outside XiaoWo; manual and XiaoWo sends use 2.
        disposables.add(SmartFlyper.instance().create(GameCardApi::class.java).sendGameCard(cardId, userCardId, if (isAutoSend && !isEnterXiaoWo) 1 else 2)
                .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe({
                    if (it.isSuccess) {
                        Logger.debug(TAG, "sendGameCard success")
                    } else {
                        Logger.error(TAG, "sendGameCard fail")
                    }
                }, {
                    Logger.error(TAG, "sendGameCard error: ", it)
                }))
    }

    override fun isAttentionUser(uid: Long): Boolean {
        // A null list, before loading or after leaving, answers false.
        val find = attentionUids?.indexOf(uid) ?: -1
        Logger.debug(TAG, "isAttentionUser -> list:$attentionUids uid:$uid find:$find")
        return find != -1
    }

    override fun attentionUser(uid: Long) {
        disposables.add(ServiceLocator.getService(FocusRoomService::class.java).focusUser(uid)
                .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    attentionUserResult(uid, it)
                }, {
                    // Errors post AttentionResult, the same event a failed reply posts, but
                    // without a toast.
                    EventBus.getDefault().post(AttentionResult())
                    Logger.infoArgs(TAG, "getFocusStatus error ${uid} ", it)
                }))
    }

    private fun attentionUserResult(uid: Long, t: FocusStatusEntity) {
        if (t.isSuccess) {
            // The uid is added only when the list is loaded, but both success events are posted
            // either way.
            if (t.data.status != FocusStatusCodes.FOLLOWED) {
                attentionUids?.add(uid)
                EventBus.getDefault().post(AttentionSuccessEvent())
                EventBus.getDefault().post(FollowEvent())
            } else {
                EventBus.getDefault().post(AttentionResult())
            }
        } else {
            EventBus.getDefault().post(AttentionResult())
            ToastUtil.show(t.msg)
            Logger.error(TAG, "getFocusStatus: ${t.msg}")
        }
    }

    override fun canShowOpenGameSwitch(): Boolean {
        return ServiceLocator.getService(SwitchManager::class.java).getSwitchConfig(WelvoRia.mobileGame)
    }

    override fun canShowSendGameCardSwitch(): Boolean {
        return ServiceLocator.getService(SwitchManager::class.java).getSwitchConfig(WelvoRia.sendGameCard)
    }

    override fun canShowSendGameNickSwitch(): Boolean {
        return ServiceLocator.getService(SwitchManager::class.java).getSwitchConfig(WelvoRia.sendNick)
    }

    private fun classifyGame(gameList: RecommendGameList): RecommendClassifiedGameList {
        // One bucket per category, in category order.
        val result = arrayListOf<ArrayList<RecommendGameInfo>>()
        for (i in gameList.categories.indices) {
            result.add(arrayListOf())
        }

        for (game in gameList.data) {
            // A game goes into every bucket whose category id matches; games that match none are
            // left out.
            gameList.categories.forEachIndexed { index, category ->
                if (game.category == category.id) {
                    result[index].add(game)
                }
            }
        }
        val filterResult = arrayListOf<ArrayList<RecommendGameInfo>>()
        // categories shrink as empty ones are removed, so shift the index by the removed count
        var removed = 0
        for (i in result.indices) {
            val items = result[i]
            // Worked example: categories [A, B, C] with B empty. At i 0, A is kept. At i 1, index
            // 1 (B) is removed and removed becomes 1. At i 2, C is kept. The result is categories
            // [A, C] with their two lists aligned by index.
            if (result[i].isEmpty() && i - removed < gameList.categories.size) {
                gameList.categories.removeAt(i - removed)
                removed++
            } else
                filterResult.add(items)
        }
        // Returns the input's own categories list, changed in place, not a copy.
        return RecommendClassifiedGameList(gameList.categories, filterResult)
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = GamePluginEventProxy()
        }
        // Binds on each call, even when the binder already existed.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // The binder is kept, so onEventBind can bind it again later.
        eventBinder?.unBindEvent()
    }

}
