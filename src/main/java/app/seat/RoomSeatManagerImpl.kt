/*
 * Adapts the seat core's cached seat map and its seat, lock and wait-list requests to the
 * RoomSeatManager API, turning each occupied seat into a SeatUser keyed by its seat order.
 * Seat-list broadcasts from the EventBus are converted and pushed to seatChanges, while wait-list
 * broadcasts only signal waitListChanges. Most getters read the seat core's cache afresh on each
 * call instead of keeping a copy. Roles come from the room controller's owner uid and the
 * channel's admin list; queryCurrentRoomOwAndManagerList caches them in ownerAndManagers until
 * leaveChannel clears them. The seat mode is read from and written to a switch config, and its
 * changes are announced on seatModeChanges.
 */
package app.seat

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import androidx.fragment.app.FragmentActivity
import app.channel.room.RoomController
import app.pk.uid.UidList as ZensaTraOwAndManagerListEvent
import app.room.api.LantaRenService
import app.room.api.LantaRenService2
import app.room.event2.RoomSeatListUpdateEventArgs
import app.room.event2.RoomWaitListUpdateEventArgs
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.utils.awaitResult
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatMode
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import config.FeatureSwitch
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import plugin.switches.SwitchGroup
import user.ChannelInfoProvider

/**
 * The room's seats as the seat core (LantaRenService) keeps them from the seat broadcasts: seat 0
 * is the compere's (the owner's) seat; seat requests go out through the seat core and its protocol
 * (LantaRenService2), roles come from the channel's admin list.
 */
class RoomSeatManagerImpl : RoomSeatManager {

    /**
     * Starts with an empty map, so a new subscriber receives a seat map at once and then each
     * later converted broadcast.
     */
    private val seatChanges = BehaviorSubject.createDefault(ConcurrentHashMap<Int, SeatUser>())
    /**
     * Carries only a signal that the wait list changed; readers then fetch the list through
     * cacheWaitUserList, and late subscribers get nothing replayed.
     */
    private val waitListChanges = PublishSubject.create<Boolean>()
    private val managerChanges = PublishSubject.create<Boolean>()
    private val seatModeChanges = PublishSubject.create<Int>()
    private val valueTypeChanges = BehaviorSubject.createDefault(SeatValueType.CHARM)
    /**
     * Holds the owner first, then the managers, with zero uids and duplicates dropped;
     * queryCurrentRoomOwAndManagerList fills it and leaveChannel empties it.
     */
    private var ownerAndManagers: List<Long> = emptyList()
    /**
     * Whichever of JoinSameChannelEvent and JoinChannelEvent arrived last decides this flag, and
     * leaveChannel also clears it.
     */
    private var joinedSameChannel = false

    init {
        // Each seat-list broadcast is converted as soon as it arrives, so subscribers of
        // watchSeatListInfoChange get SeatUser maps rather than the raw seat info.
        EventBus.getDefault().register(RoomSeatListUpdateEventArgs::class.java)
            .subscribe({ seatChanges.onNext(toSeatUsers(it.mRoomSeatInfoMap)) }, { Logger.e(TAG, "seat list", it) })
        EventBus.getDefault().register(RoomWaitListUpdateEventArgs::class.java)
            .subscribe({ waitListChanges.onNext(true) }, { Logger.e(TAG, "wait list", it) })
        EventBus.getDefault().register(JoinSameChannelEvent::class.java).subscribe({ joinedSameChannel = true }, {})
        EventBus.getDefault().register(JoinChannelEvent::class.java).subscribe({ joinedSameChannel = false }, {})
    }

    private val seatCore: LantaRenService get() = DartsApi.getDartsNullable(LantaRenService::class.java)

    private val seats: Map<Int, RoomSeatInfo> get() = seatCore.getCacheRoomSeatListInfo()

    private val myUid: Long get() = LoginHelper.getUid()

    private val topSid: Long get() = ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid

    /**
     * Keeps only seats whose user has a positive uid, so empty seats have no key at all; for
     * example {0: uid 1, 1: uid 0, 2: no user} gives {0: user 1}.
     */
    private fun toSeatUsers(seatInfo: Map<Int, RoomSeatInfo>): ConcurrentHashMap<Int, SeatUser> {
        val users = ConcurrentHashMap<Int, SeatUser>()
        seatInfo.forEach { (order, seat) -> seat.userInfo?.takeIf { it.uid > 0 }?.let { users[order] = toSeatUser(it) } }
        return users
    }

    /**
     * A null nick or avatar becomes an empty string; the other fields are copied as they come.
     */
    private fun toSeatUser(info: MicUserInfo) = SeatUser().apply {
        uid = info.uid
        nick = info.nick ?: ""
        avatar = info.avatar ?: ""
        multiAvatars = info.multiAvatars
        gender = info.gender
        charm = info.charm
    }

    override val cachedSeatNames: Map<Int, String> get() = emptyMap()

    override val isJoinSameChannel: Boolean get() = joinedSameChannel

    /**
     * The positive-uid check stops a signed-out uid of 0 from matching an owner uid of 0.
     */
    override fun meIsRoomOw(): Boolean = myUid > 0 && myUid == ServiceLocator.get(RoomController::class.java).getRoomOwUid()

    override fun getCacheSeatUserByUid(targetUid: Long): SeatUser? = cacheSeatListInfo.values.firstOrNull { it.uid == targetUid }

    override fun isWeldaZoRoomInTiebaInsertLive(): Boolean =
        FeatureSwitch.isTiebaInsertLiveOn() && DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true

    /**
     * The dot shows only while someone is waiting, and only to the owner or a manager.
     */
    override val isShowWaitingRedDot: Boolean get() = cacheWaitUserList.isNotEmpty() && hasManagerPower(myUid)

    /**
     * Counts as loaded once the seat core's cache holds any seat, whether empty or occupied.
     */
    override val isReqLoadSeatListDone: Boolean get() = seats.isNotEmpty()

    override fun isInSeat(uid: Long): Boolean = seatCore.isInSeat(uid)

    override fun selfDownSeat(scope: CoroutineScope, showToast: Boolean, needIntercept: Boolean) {
        seatCore.reqDownSeat(myUid, topSid)
    }

    /**
     * Without a given order the lowest free seat is chosen; when none is free, a toast is shown
     * and no request is sent.
     */
    override fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?) {
        val order = seatOrder ?: getFirstEmptySeatIndexOrNull()
        if (order == null) {
            ToastUtil.show("上麦失败：座位已满~")
        } else {
            seatCore.reqUpSeat(myUid, order)
        }
    }

    override fun inviteUpSeat(seatOrder: Int, uid: Long) {
        seatCore.reqUpSeat(uid, seatOrder)
    }

    override val cacheRoomOwInfo: SeatUser?
        get() = getCacheSeatUserByUid(ServiceLocator.get(RoomController::class.java).getRoomOwUid())

    /**
     * Rebuilt from the seat core's cache on every read, so each caller gets a new map that later
     * broadcasts leave unchanged.
     */
    override val cacheSeatListInfo: ConcurrentHashMap<Int, SeatUser> get() = toSeatUsers(seats)

    override fun watchSeatWaitListChange(): Observable<Boolean> = waitListChanges

    override val cacheRoomRankData: RoomRankingInfo.Data? get() = seatCore.getCacheRoomRankData()

    override val cacheWaitUserList: List<WaitListEntity.User>
        get() {
            // A single WaitListEntity serves as the outer instance for every inner User, and each
            // waiting uid is turned into a string.
            val entity = WaitListEntity()
            return seatCore.getCacheRoomWaitMap().values.map { waiting ->
                entity.User().apply {
                    uid = waiting.uid.toString()
                    nick = waiting.nick
                    avatar = waiting.avatar
                }
            }
        }

    /** The wait-list protocol takes only the user's own leave. */
    override suspend fun removeUserInWaitList(uid: Long): BaseEntity? =
        if (uid == myUid) SmartFlyper.getInstance().create(LantaRenService2::class.java).reqLeaveWaitList(topSid).awaitResult() else null

    override fun getSeatOrder(uid: Long): Int = seatCore.getSeatOrder(uid)

    /**
     * Only manager type 1 counts here, while hasManagerPower accepts any positive type or the
     * owner.
     */
    override fun userIsManager(uid: Long): Boolean = getUserManagerType(uid) == 1

    /**
     * The seat core's request toggles the lock, so changeSeatLock and changeSeatUnLock each check
     * the current state first and send it only when it moves the lock the wanted way.
     */
    override fun changeSeatLock(seatOrder: Int) {
        if (!isSeatLock(seatOrder)) seatCore.reqLockOrUnLockSeat(seatOrder)
    }

    override fun isBoosSeat(seatIndex: Int): Boolean = seats[seatIndex]?.bossSwitch == 1

    override fun changeSeatUnLock(seatOrder: Int) {
        if (isSeatLock(seatOrder)) seatCore.reqLockOrUnLockSeat(seatOrder)
    }

    override val compereUser: SeatUser? get() = seats[0]?.userInfo?.let { toSeatUser(it) }

    /**
     * A seat missing from the cache counts as unlocked.
     */
    override fun isSeatLock(seatOrder: Int): Boolean = seats[seatOrder]?.lock == true

    override fun unLockAndUpSeat(seatOrder: Int) {
        seatCore.reqUnLockAndUpSeat(myUid, seatOrder)
    }

    /** 1 accepts an invitation to the seat: the first free one. */
    override fun inviteConfirm(op: Int) {
        // Any op other than 1 sends nothing.
        if (op == 1) seatCore.reqUpFirstEmptySeat(myUid)
    }

    /** The low-quality live notice is confirmed: the punished user leaves the seat. */
    override fun onLowLiveDialogClick() {
        // Sends nothing when the user is not seated.
        if (meInSeat()) seatCore.reqDownSeat(myUid, topSid)
    }

    override fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        // Switching sub-channel clears the roles and the same-channel flag, just as leaving does.
        leaveChannel(args.get().topSid)
    }

    override fun leaveChannel(oldChannelTopSid: Long) {
        ownerAndManagers = emptyList()
        joinedSameChannel = false
    }

    /**
     * Compares against the seat core's compere uid, with the same positive-uid guard as
     * meIsRoomOw.
     */
    override fun meIsCompere(): Boolean = myUid > 0 && compereUid == myUid

    override fun watchSeatValueTypeChange(): Observable<SeatValueType> = valueTypeChanges

    override fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>> = seatChanges

    override fun watchSeatModeChange(): Observable<Int> = seatModeChanges

    /**
     * The owner has manager power even when absent from the admin list.
     */
    override fun hasManagerPower(uid: Long): Boolean =
        getUserManagerType(uid) > 0 || uid == ServiceLocator.get(RoomController::class.java).getRoomOwUid()

    /**
     * Seat 0 is excluded by micOrder > 0; for example, seat 1 locked, seat 2 taken and seats 3 and
     * 5 empty give 3, and all seats locked or taken give null.
     */
    override fun getFirstEmptySeatIndexOrNull(): Int? =
        seats.values.filter { !it.lock && (it.userInfo?.uid ?: 0) <= 0 && it.micOrder > 0 }.minOfOrNull { it.micOrder }

    override fun getSeatPositionByOrder(order: Int): SeatPosition? = seatCore.getSeatPositionByOrder(order)

    override fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>? = seatCore.getSeatPositionByOrderList(orderList)

    override fun addOrUpdateSeatPosition(micOrder: Int, info: SeatPosition) = seatCore.addOrUpdateSeatPosition(micOrder, info)

    /** The owner and the channel's managers (role 200 and above), told to those who wait for it. */
    override fun queryCurrentRoomOwAndManagerList() {
        val owner = ServiceLocator.get(RoomController::class.java).getRoomOwUid()
        val managers = ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentChannelAdminListInfoAbove(200)
        // For example, owner 10 with managers [20, 10, 0] gives [10, 20].
        val list = (listOf(owner) + managers).filter { it > 0 }.distinct()
        // List equality depends on order, so the same users listed in a different order also count
        // as a change.
        val changed = list != ownerAndManagers
        ownerAndManagers = list
        // The event is posted on every call, while managerChanges fires only when the list differs
        // from the cached one.
        EventBus.getDefault().post(ZensaTraOwAndManagerListEvent(list))
        if (changed) managerChanges.onNext(true)
    }

    override fun getHeartWallRspByCache(): HeartWallRsp? = null

    override fun queryHeartWallData() {
        Logger.i(TAG, "queryHeartWallData: no heart wall is served to the seat core")
    }

    override fun meInSeat(): Boolean = isInSeat(myUid)

    override fun meInSeatWaitList(): Boolean = seatCore.isInWaitList(myUid)

    override fun watchManagerRoleChangeChange(): Observable<Boolean> = managerChanges

    /** The mic-order switch: order mode (queue first) or free mode. */
    override fun changeVideoMode(mode: Int) {
        // The mode is compared with the one read from the switch config because the seat core can
        // only toggle, so a request for the current mode must send nothing; the new mode is
        // emitted without waiting for the switch to change.
        if (mode != seatMode) {
            seatCore.toggleMicOrderSwitch()
            seatModeChanges.onNext(mode)
        }
    }

    override fun hasEmptySeat(): Boolean = seatCore.hasEmptySeat()

    /**
     * needToast only adds a toast on failure; the listener hears success or failure either way,
     * and a transport error reaches it as false with the exception's message.
     */
    override fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatOrder: Int, listener: UpSeatListener?, needToast: Boolean) {
        SmartFlyper.getInstance().create(LantaRenService2::class.java).reqUpSeatV2(uid, seatOrder)
            .subscribe({
                if (needToast && !it.isSuccess) ToastUtil.show(it.msg)
                listener?.onUpSeatResult(it.isSuccess, it.msg)
            }, {
                Logger.e(TAG, "takeUserUpToSeat failed", it)
                listener?.onUpSeatResult(false, it.message)
            })
    }

    override fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, showToast: Boolean) {
        seatCore.reqDownSeat(uid, topSid)
    }

    override fun hasGameSwitchPower(): Boolean = meIsRoomOw() || meIsTempRoomOw() || meIsManager()

    override fun meIsManager(): Boolean = userIsManager(myUid)

    /** On the compere's seat without owning the room. */
    override fun meIsTempRoomOw(): Boolean = meIsCompere() && !meIsRoomOw()

    override val compereUid: Long get() = seatCore.getCompereUid()

    override val roomOwAndManagerList: List<Long> get() = ownerAndManagers

    override fun openWaitListComponent(activity: FragmentActivity?) {
        Logger.i(TAG, "openWaitListComponent: the wait list has no presenters to show it with")
    }

    /**
     * True in the switch config means order mode; false, null or a missing switch manager give
     * free mode.
     */
    override val seatMode: Int
        get() = if (ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(SwitchGroup.MIC_ORDER_KEY) == true)
            SeatMode.SEAT_MODE_ORDER else SeatMode.SEAT_MODE_FREE

    /** A love-wall line from the confession config, as the gift senders pick one. */
    override val confessionText: String
        get() {
            val texts = ServiceLocator.getService(ConfigService::class.java)?.getConfessionConfig()?.lovewall_default_text
            // A null or empty list gives an empty string; otherwise each read picks a line at
            // random and may return a different one.
            return if (texts.isNullOrEmpty()) "" else texts[Random().nextInt(texts.size)]
        }

    override suspend fun updateSeatMode(seatMode: Int?): BaseEntity? {
        // Null, or the mode already in force, returns null without sending a request.
        if (seatMode == null || seatMode == this.seatMode) return null
        // ORDER is stored as 1 and every other mode as 0, in the same switch that seatMode reads.
        val value = if (seatMode == SeatMode.SEAT_MODE_ORDER) 1 else 0
        val result = ServiceLocator.get(SwitchManager::class.java).modifySwitchConfig(SwitchGroup.MIC_ORDER_KEY, value).awaitResult()
        // Subscribers hear of the new mode only once the result reports success; a failed result
        // is still returned to the caller.
        if (result?.isSuccess == true) seatModeChanges.onNext(seatMode)
        return result
    }

    override fun preloadSeatInfo(sid: Long, ssid: Long) {
        seatCore.queryRoomSeatListInfo()
    }

    /**
     * Ordered by seat number, so {3: uid 30, 0: uid 1} gives [1, 30]; empty seats are left out
     * rather than listed as zero.
     */
    override val seatUserIds: List<Long> get() = cacheSeatListInfo.entries.sortedBy { it.key }.map { it.value.uid }

    /**
     * Falls back to CHARM if the subject holds no value.
     */
    override val seatValueType: SeatValueType get() = valueTypeChanges.value ?: SeatValueType.CHARM

    override fun meIsContractAnchor(): Boolean = false

    override val allSeatPosition: ConcurrentHashMap<Int, SeatPosition> get() = seatCore.getAllSeatPosition()

    companion object {
        private const val TAG = "RoomSeatManagerImpl"
    }
}
