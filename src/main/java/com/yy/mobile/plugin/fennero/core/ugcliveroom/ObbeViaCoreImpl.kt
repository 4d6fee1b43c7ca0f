/*
 * Tracks the live room the user is in and serves it through UgcLiveRoomApi. The open switch,
 * anchor uid, seat-name switch and room number come from GameCenterDispatcher room-info callbacks.
 * The topic, the group chat seat list and the unread red-dot module ids come from HTTP queries and
 * SmartFlyper broadcasts. Bus events for joining, leaving and changing channel or game type start
 * those queries, and each HTTP response is handled on the Android main thread. Seat lists pass
 * through normalizeSeatInfo before they are cached and pushed to groupUserListRelay, while topic
 * and red-dot changes are announced on EventBus; leaveChannel removes this core as a receiver,
 * cancels requests held in disposables and drops the room-scoped caches.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom

import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import app.channel.room.RoomController
import app.seat.ZensaTraApi
import ServiceLocator2.ServiceLocator
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.MsgResult
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.jakewharton.rxrelay2.PublishRelay
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SetRoomSwitchReq
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.GetRedDotSResp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.MarkRedDotReadReq
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.MarkRedDotReadResp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUser
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserRsp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfo
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfoRsp
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import quadelio.diff.GameTypeChange
import quadelio.diff.RoomInfoChange
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import room.topic.event.EmptyHolder
import room.topic.event.RoomTopicInfoUpdateEvent
import obbevia.ObbeViaBroadcasts
import obbevia.UgcLiveRoomApi as UgcLiveRoomRemoteApi

@DartsRegister(dependent = UgcLiveRoomApi::class, lazyLoad = false)
class ObbeViaCoreImpl : UgcLiveRoomApi, EventCompat, GameInfoListener {

    companion object { const val TAG = "UgcRomCoreImpl" }

    // region ================= 内部状态 =================
    private var ugcLiveOpen = false
    /**
     * Room id from the last room-info callback; 0 means none is known, and
     * doChangeUgcLiveRoomStatus sends no request while it is not positive.
     */
    private var roomNo = 0L
    private var anchorUid = 0L

    /**
     * Replaced only when an incoming room info has a different sid or ssid, so updateRoomInfo can
     * tell when to re-query red dots; leaveChannel nulls it so the next room info is compared
     * against nothing.
     */
    private var cachedRoomInfo: RoomInfo? = null // 用于更新redDotReq
    /**
     * Set by both the topic broadcast and a successful getTopicInfo query; a failed query keeps
     * the old value.
     */
    private var topicInfo: ObbeViaTopicInfo? = null
    private var seatNameSwitchOn = false

    // 群聊麦上用户信息缓存
    private var groupUserListInfo: UgcGroupUserListInfo? = null

    /**
     * Created once by onEventBind and kept after unbinding, so a later onEventBind binds the same
     * proxy again.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Replaced as a whole by a successful queryRedDotsReq and shrunk one id at a time by
     * markRedDotReadReq; leaveChannel leaves it as it is.
     */
    private var unreadModuleIds: MutableList<Int> = ArrayList()   // 待办红点数据
    /**
     * Holds the topic, group-list, red-dot and status-change requests so leaveChannel can cancel
     * them together; clear() keeps it usable for the next channel. The markRedDotReadReq
     * subscription is not added here.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never replays and never terminates, so subscribers from
     * watchUgcGroupUserListChange see only later updates; the current list is available from
     * getCacheUgcGroupUserListInfo.
     */
    private val groupUserListRelay = PublishRelay.create<UgcGroupUserListInfo>()
    // endregion

    init {
        Logger.info(TAG, "init...")
        onEventBind()

        // Registers for room-info callbacks at once; onJoinChannelSuccess and
        // onChangeSubChannelBefore register again after leaveChannel has removed it.
        GameCenterDispatcher.addReceiver(this)

        // Topic broadcasts overwrite the cache directly and post the same event that a topic query
        // posts.
        SmartFlyper.getInstance().create(ObbeViaBroadcasts::class.java).roomTopicInfoUpdateBroadcast(object : BaseSubscriber<ObbeViaTopicInfo>() {
            override fun onNext(data: ObbeViaTopicInfo) {
                Logger.debug(TAG, "roomTopicInfoUpdateBroadcast-> $data")
                topicInfo = data
                EventBus.getDefault().post(RoomTopicInfoUpdateEvent(topicInfo))
            }
        })

        // Passes fromBroadcast as true, the only path on which users can be flagged as newly
        // seated.
        SmartFlyper.getInstance().create(ObbeViaBroadcasts::class.java).roomGroupUserListChangeBroadcast(object : BaseSubscriber<UgcGroupUserListInfo>() {
            override fun onNext(data: UgcGroupUserListInfo) {
                Logger.debug(TAG, "roomTopicInfoUpdateBroadcast-> $data")
                handleGroupUserRsp(data, true)
            }
        })
    }

    // region ================= 对外 API ================
    override fun meInGroupChatSeat(): Boolean {
        // Searches only seated users, and the positive check means uid 0 never counts; e.g. seated
        // uids [5, 9] give true for login uid 9 and false for 7.
        return getCacheGroupUserInSeatUids().firstOrNull { it == LoginHelper.getUid() }?.let { it > 0L }?:false
    }

    override fun isInGroupChatSeat(uid: Long): Boolean {
        // Same lookup as meInGroupChatSeat for any uid; users with seatOrder 0 or below are not
        // considered.
        return getCacheGroupUserInSeatUids().firstOrNull { it == uid }?.let { it > 0L }?:false
    }

    override fun isGroupUserOnline(uid: Long): Boolean {
        // Only seated users are searched, so a user who is online but off seat reports false.
        return getCacheGroupUserInSeatInfo().firstOrNull { it.uid == uid }?.let { it.online }?:false
    }

    override fun watchUgcGroupUserListChange(): Observable<UgcGroupUserListInfo> { return groupUserListRelay }

    override fun isUseTopic(): Boolean { return  topicInfo?.useTopic?:false }

    override fun isSeatNameSwitchOpen(): Boolean { return  seatNameSwitchOn }

    override fun changeUgcLiveRoomStatus(isOpen: Boolean): Observable<Pair<Boolean, MsgResult>> {
        Logger.info(TAG, "changeUgcLiveRoomStatus isOepn=$isOpen")
        // Observable.create defers the request until subscribe, so each subscription sends its own
        // request; every handled case emits one pair and completes, never onError.
        return Observable.create { emitter -> doChangeUgcLiveRoomStatus(isOpen, emitter) }
    }

    override fun ugcLiveUid(): Long { return anchorUid }

    override fun isUgcLiveRoomOpen(): Boolean = ugcLiveOpen

    /**
     * True only after a successful red-dot query listed the id and no successful markRedDotReadReq
     * has removed it.
     */
    override fun findHasUnReadByModuleId(moduleId: Int): Boolean
            = unreadModuleIds.contains(moduleId)

    override fun getCacheObbeViaTopicInfo(): ObbeViaTopicInfo? { return this.topicInfo }

    override fun getCacheUgcGroupUserListInfo(): UgcGroupUserListInfo? { return groupUserListInfo }

    override fun getCacheGroupUserInSeatInfo(): List<UgcGroupUser> {
        return groupUserListInfo?.let {
            // Keeps users with seatOrder above 0, sorted ascending; e.g. orders 3, 0, 1 give the
            // users at 1 then 3. A null list or no cached info gives an empty list.
            it.users?.filter { it.seatOrder > 0 }?.sortedBy { it.seatOrder }
        } ?: emptyList()
    }

    override fun getCacheGroupUserInSeatUids(): List<Long> {
        return getCacheGroupUserInSeatInfo().map { it.uid }
    }

    override fun markRedDotReadReq(moduleId: Int) {
        // The local unread list changes only when the server answers with code 0; a failure
        // changes nothing.
        HttpServiceFactory.getInstance().getService(ChannelUrlProvider.appUrl(), UgcLiveRoomRemoteApi::class.java)
            .markRedDotReadReq(MarkRedDotReadReq(moduleId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resp -> onMarkRedDotReadResult(moduleId, resp) },
                { e    -> onQueryRedDotsFailed(e) }
            )
    }

    override fun queryRedDotsReq() {
        // A success replaces unreadModuleIds; updateRoomInfo calls this whenever the sid or ssid
        // changes.
        disposables.add(HttpServiceFactory.getInstance().getService(ChannelUrlProvider.appUrl(), UgcLiveRoomRemoteApi::class.java)
            .queryRedDotsReq("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onQueryRedDotsResult(it) },
                { onQueryRedDotsError(it) }
            ))
    }
    // endregion

    // region ================= 房间信息与消息 ==========
    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(args: JoinChannelEvent){
        Logger.info(TAG, "onJoinChannelSuccess")
        // Adds this core again as a room-info receiver after leaveChannel removed it.
        GameCenterDispatcher.addReceiver(this)
    }

    @BusEvent(scheduler = 4)
    fun onLeaveChannelEvent(args: LeaveChannelEvent) {
        leaveChannel()
    }

    @BusEvent(scheduler = 4)
    fun onRoomGameTypeChange(args: GameTypeChange){
        // Takes the room type from the dispatcher's cache, while onRoomInfoRespChange asks
        // ITemplateManager; only base and voice rooms go on.
        val roomType: RoomType = RoomType.fromValue(GameCenterDispatcher.getReceiverCache().roomType)
        Logger.debug(TAG, "onRoomGameTypeChangeEventArgs roomType=$roomType, oldGameType=${args.oldGameType}, newGameType=${args.newGameType}")
        if(roomType != RoomType.ROOM_BASE && roomType != RoomType.ROOM_VOICE){
            return
        }
        // This local roomNo shadows the field and falls back to 0 when RoomController has no
        // cached detail, in which case the topic is queried with 0.
        val roomNo = ServiceLocator.get(RoomController::class.java).getCachedRoomDetailInfo()?.roomId ?: 0L
        val topSid = GameCenterDispatcher.getReceiverCache().roomInfo?.sid ?: 0L
        val subSid = GameCenterDispatcher.getReceiverCache().roomInfo?.ssid ?: 0L
        queryRoomTopicInfo(roomNo)
        //群聊的话，额外去拉一次队列
        if (args.newGameType == GameType.VOICE_UgcGroupChat) {
            // Only a switch into group chat pulls the seat list; other game types keep whatever
            // list is cached.
            queryRoomGroupUserList(topSid, subSid)
        }
    }

    @BusEvent(scheduler = 4)
    fun onRoomInfoRespChange(args: RoomInfoChange){
        Logger.info(TAG, "onRoomInfoRespChangeEvent args=${args.newRoomInfoRsp}")
        // Only base and voice room types re-query the topic, using the room id from the new
        // response or 0.
        if (ServiceLocator.get(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE
            || ServiceLocator.get(ITemplateManager::class.java).roomType == RoomType.ROOM_VOICE) {
            val roomNo = args.newRoomInfoRsp?.roomInfo?.roomId ?: 0L
            queryRoomTopicInfo(roomNo)
            return
        }
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = UgcLiveRoomEventProxy()
        }
        // Binds on every call, repeated calls included.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        Logger.info(TAG, "cast gameType=${cast.gameType} ugcLiveSwitch=${cast.roomInfo?.ugcLiveSwitch}, roomid=${cast.roomInfo?.roomId}")
        // Both callback forms go through updateRoomInfo; a null response passes null, which resets
        // the switches to false and the room number and anchor uid to 0.
        updateRoomInfo(cast.roomInfo)
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        Logger.info(TAG, "RoomInfoResp gameType=${response?.gameType ?: -1} ,ugcLiveSwitch=${response?.roomInfo?.ugcLiveSwitch ?: -1},roomid=${response?.roomInfo?.roomId ?: 0}")
        updateRoomInfo(response?.roomInfo)
    }

    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent){
        Logger.debug(TAG, "onChangeSubChannelBefore topSid = ${args.channelInfo.topSid} ,subSid= ${args.channelInfo.subSid}")
        // Changing sub-channel drops the same cached state as leaving, before the new channel's
        // info arrives; the change a join reports comes after the join added this core as a
        // receiver of that info, which it keeps.
        if (!args.isFromJoin) {
            leaveChannel()
            GameCenterDispatcher.addReceiver(this)
        }
    }
    // endregion

    // region ================= 内部实现 ================

    private fun doChangeUgcLiveRoomStatus(
        isOpen: Boolean,
        emitter: ObservableEmitter<Pair<Boolean, MsgResult>>
    ) {
        // With no known room number no request is made: the caller gets isOpen with result -1 and
        // an empty message, and ugcLiveOpen is left untouched.
        if (roomNo <= 0) {
            emitter.onNext(isOpen to MsgResult(-1, ""))
            emitter.onComplete()
            return
        }

        // 1=打开，0=关闭
        val value = if (isOpen) "1" else "0"
        Logger.info(TAG, "setUgcLiveStatus roomNo=$roomNo  switchValue=$value ")
        val request = SetRoomSwitchReq(roomNo, "ugc_live_switch", value)

        // Held in disposables, so leaveChannel or a sub-channel change before the reply disposes
        // it; then neither callback runs and the returned Observable neither emits nor completes.
        disposables.add(
            HttpServiceFactory.getInstance()
                .getService(ChannelUrlProvider.appUrl(), ZensaTraApi::class.java)
                .setRoomSwitch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> onChangeUgcLiveStatusSuccess(isOpen, emitter, result) },
                    { err -> onChangeUgcLiveStatusError(emitter, isOpen, err) }
                )
        )
    }

    /** 房间状态 变化成功 发射Observable */
    private fun onChangeUgcLiveStatusSuccess(
        isOpen: Boolean,
        emitter: ObservableEmitter<Pair<Boolean, MsgResult>>,
        result: MsgResult
    ) {
        Logger.debug(TAG, "isOpen = $isOpen changeUgcLiveRoomStatus=$result")
        //错误码为0的时候才是真正的成功
        val serviceSuccess = (result.result == 0)//以回包为准
        // ugcLiveOpen changes only when the server result is 0, but the caller always gets the
        // requested value paired with the raw result to judge it by.
        updateUgcLiveOpen(isOpen, serviceSuccess)
        emitter.onNext(isOpen to result)
        emitter.onComplete()
    }

    /** 房间状态 变化失败 发射Observable */
    private fun onChangeUgcLiveStatusError(
        emitter: ObservableEmitter<Pair<Boolean, MsgResult>>,
        isOpen: Boolean,
        err: Throwable
    ) {
        Logger.error(TAG, "changeUgcLiveRoomStatus error=${err.message}")
        // A transport failure is reported as result -1 with the exception message instead of
        // onError, the same form as the no-room case.
        emitter.onNext(isOpen to MsgResult(-1, err.message ?: ""))
        emitter.onComplete()
    }

    /** 存储ugc开播状态 */
    private fun updateUgcLiveOpen(open: Boolean, success: Boolean) {
        // 只有成功后才改状态
        if (success) ugcLiveOpen = open
    }

    /** 从 Observer 更新 房间信息 */
    private fun updateRoomInfo(roomInfo: RoomInfo?) {
        // The cache is replaced and red dots re-queried only when the sid, or else the ssid,
        // differs; e.g. cached sid 10 ssid 1 and new sid 10 ssid 2 query once, and the same pair
        // again does nothing. Two null infos compare equal and skip the query.
        if (cachedRoomInfo?.sid != roomInfo?.sid) {
            queryRedDotsReq()
            cachedRoomInfo = roomInfo
        } else if (cachedRoomInfo?.ssid != roomInfo?.ssid) {
            queryRedDotsReq()
            cachedRoomInfo = roomInfo
        }

        // Unlike cachedRoomInfo, these fields follow every callback, so a null room info resets
        // them.
        ugcLiveOpen = roomInfo?.ugcLiveSwitch ?: false
        roomNo = roomInfo?.roomId ?: 0L
        anchorUid  = roomInfo?.ugcLiveUid ?: 0L
        seatNameSwitchOn = roomInfo?.ugcSeatNameSwitch ?: false

    }

    /** 群聊用户列表，两部分数据来源:变更广播 & http拉取 */
    private fun handleGroupUserRsp(data: UgcGroupUserListInfo, fromBroadcast: Boolean = false) {
        Logger.debug(TAG, "handleGroupUserRsp data:${data} fromBroadcast:${fromBroadcast}")
        // Normalizing changes the users in place before they are cached and relayed, so cache
        // readers and relay subscribers see the same entries.
        normalizeSeatInfo(data, fromBroadcast)
        groupUserListInfo = data
        groupUserListRelay.accept(data)
    }

    // 整理麦上用户的边框、上麦特效及新上麦状态
    private fun normalizeSeatInfo(
        data: UgcGroupUserListInfo,
        fromBroadcast:Boolean
    ) {
        // Seated users keep their border and effect url, and isNewlySeated is set only for a
        // broadcast with a non-empty effect url, so an HTTP pull always clears it; off-seat users
        // have all three reset.
        data.users.forEach { user ->
            if ((user.seatOrder) > 0) { //上麦的用户 更新边框，上麦特效，
                user.avatarBorder = user.avatarBorder
                user.seatOnEffectUrl = user.seatOnEffectUrl
                user.isNewlySeated = (fromBroadcast && user.seatOnEffectUrl.length > 0)//更新新上麦特效状态，只有广播的才用的上
            } else { //下麦的用户，清空
                user.avatarBorder = ""
                user.seatOnEffectUrl = ""
                user.isNewlySeated = false
            }
        }
    }

    /* 待办数据处理 */
    private fun onQueryRedDotsResult(resp: GetRedDotSResp) {
        Logger.debug(TAG, "queryRedDotsReq =$resp")
        // A non-zero code keeps the previous unread list and posts nothing.
        if (resp.result.code == 0) {
            unreadModuleIds.clear()

            unreadModuleIds.addAll(resp.unreadModules)

            // Posted only after the list is replaced, so handlers of this event read the new state
            // through findHasUnReadByModuleId.
            EventBus.getDefault().post(EmptyHolder())
        }
    }

    private fun onQueryRedDotsError(err: Throwable) {
        Logger.error(TAG, "queryRedDotsReq error=${err.message}")
    }

    private fun onMarkRedDotReadResult(moduleId: Int, resp: MarkRedDotReadResp) {
        Logger.debug(TAG, "markRedDotReadReq  moduleId=$moduleId  rsp=$resp")
        // A missing result counts as -1, so the id stays unread.
        val code = resp.result?.code ?: -1
        if (0 == code) {
            // Removes the element with this value rather than an index, and only its first
            // occurrence.
            unreadModuleIds.remove(moduleId)

            Logger.debug(TAG, "成功移除$moduleId")
            EventBus.getDefault().post(EmptyHolder())
        }
    }

    private fun onQueryRedDotsFailed(err: Throwable) {
        Logger.error(TAG, "queryRedDotsReq error=${err.message}")
    }

    /** 请求群聊麦上用户列表 */
    private fun queryRoomGroupUserList(topSid: Long, subSid: Long){
        Logger.debug(TAG, "queryRoomGroupUserList topSid:$topSid, subSid:$subSid")
        disposables.add(HttpServiceFactory.getInstance().getService(ChannelUrlProvider.appUrl(), UgcLiveRoomRemoteApi::class.java)
                .queryGroupChatUserList(topSid, subSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { onRoomGroupUserListResult(it) },
                        { onRoomGroupUserListError(it) }
                ))
    }

    /** 查询群聊用户列表成功 */
    private fun onRoomGroupUserListResult(result: UgcGroupUserRsp) {
        Logger.debug(TAG, "queryRoomGroupUserList success->$result")
        // A failed or empty response leaves the cached seat list and the relay unchanged.
        if (result.isSuccess() && result.data != null) {
            handleGroupUserRsp(result.data!!)
        }
    }

    /** 查询群聊用户列表失败 */
    private fun onRoomGroupUserListError(throwable: Throwable) {
        Logger.error(TAG, "queryRoomGroupUserList error->${throwable.message}")
    }

    /** 请求查询房间主题(topicInfo) */
    private fun queryRoomTopicInfo(roomNo: Long){
        Logger.debug(TAG, "queryRoomTopicInfo roomId:$roomNo")
        disposables.add(HttpServiceFactory.getInstance().getService(ChannelUrlProvider.appUrl(), UgcLiveRoomRemoteApi::class.java)
            .getTopicInfo(roomNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onRoomTopicInfoResult(it) },
                { onRoomTopicInfoError(it) }
            ))
    }

    /** 查询房间主题成功，通知主题更新 */
    private fun onRoomTopicInfoResult(result: ObbeViaTopicInfoRsp) {
        Logger.debug(TAG, "queryRoomTopicInfo success->$result")
        // The event below is posted even on failure, carrying the previous topic or null.
        if (result.isSuccess() && result.data != null) {
            topicInfo = result.data
        }
        EventBus.getDefault().post(RoomTopicInfoUpdateEvent(topicInfo))
    }

    /** 查询房间主题失败 */
    private fun onRoomTopicInfoError(throwable: Throwable) {
        Logger.error(TAG, "queryRoomTopicInfo error->${throwable.message}")
    }

    /** 离开频道，清楚缓存数据 */
    private fun leaveChannel() {
        Logger.debug(TAG, "leaveChannel")
        GameCenterDispatcher.removeReceiver(this)
        // Cancels pending requests so their callbacks cannot fill the caches again after leaving.
        disposables.clear()
        cachedRoomInfo = null
        topicInfo = null
        // Empties the users list in place and relays that same object, so subscribers learn the
        // seat list is empty before the cache reference is dropped; ugcLiveOpen, roomNo,
        // anchorUid, seatNameSwitchOn and unreadModuleIds are not reset here.
        groupUserListInfo?.users?.clear()
        groupUserListInfo?.let { groupUserListRelay.accept(it) }
        groupUserListInfo = null
    }


}
