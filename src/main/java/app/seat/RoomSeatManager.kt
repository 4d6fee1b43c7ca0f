/*
 * Declares the contract of a seat manager for a room, built on BaseGameApi. Cached seat,
 * wait-list, ranking, position and role state is read through properties, and changes arrive
 * through RxJava Observables. Seat moves either take a CoroutineScope or are suspend functions.
 * Only getUserManagerType carries a body, which implementations inherit unless they override it.
 */
package app.seat

import ServiceLocator2.BaseGameApi
import androidx.fragment.app.FragmentActivity
import channel.SubChannelChangeEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

interface RoomSeatManager : BaseGameApi {

    /**
     * 缓存的麦位名称
     */
    val cachedSeatNames: Map<Int, String>

    // 是否已加入同频道
    val isJoinSameChannel: Boolean

    // 是否房间老板
    fun meIsRoomOw(): Boolean

    // 查找坐在某个位置的用户缓存
    fun getCacheSeatUserByUid(targetUid: Long): SeatUser?

    // 当前频道类型是否在贴吧内插
    fun isWeldaZoRoomInTiebaInsertLive(): Boolean

    // 是否需要显示待上麦数量红点
    val isShowWaitingRedDot: Boolean

    // 是否已请求加载过麦位列表
    val isReqLoadSeatListDone: Boolean

    // 用户是否已经上麦
    fun isInSeat(uid: Long): Boolean

    /**
     * 自己下麦
     */
    fun selfDownSeat(scope: CoroutineScope, showToast: Boolean = true, needIntercept: Boolean = true)

    /**
     * 自己请求上麦
     */
    fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?)

    /**
     * 邀请用户上麦
     */
    fun inviteUpSeat(seatOrder: Int, uid: Long)

    val cacheRoomOwInfo: SeatUser?

    val cacheSeatListInfo: ConcurrentHashMap<Int, SeatUser>

    // 监听麦位申请列表
    fun watchSeatWaitListChange(): Observable<Boolean>

    val cacheRoomRankData: RoomRankingInfo.Data?

    val cacheWaitUserList: List<WaitListEntity.User>

    /**
     * This is a suspend function, so it can only be called from a coroutine or another suspend
     * function. Its nullable BaseEntity result means callers must handle a missing response.
     */
    suspend fun removeUserInWaitList(uid: Long): BaseEntity?

    // 根据用户id取麦位号
    fun getSeatOrder(uid: Long): Int

    fun userIsManager(uid: Long): Boolean

    fun changeSeatLock(seatOrder: Int)

    /**
     * 该座位是否是老板位
     */
    fun isBoosSeat(seatIndex: Int): Boolean

    fun changeSeatUnLock(seatOrder: Int)

    val compereUser: SeatUser?

    fun isSeatLock(seatOrder: Int): Boolean

    /**
     * 解锁然后上麦
     */
    fun unLockAndUpSeat(seatOrder: Int)

    /**
     * 邀请确认
     */
    fun inviteConfirm(op: Int)

    fun onLowLiveDialogClick()

    //切换频道前，需要做的操作
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent)

    /**
     * 离开上个频道（加入新的之前）
     */
    fun leaveChannel(oldChannelTopSid: Long)

    fun meIsCompere(): Boolean

    fun watchSeatValueTypeChange(): Observable<SeatValueType>

    /**
     * Emits the same ConcurrentHashMap<Int, SeatUser> type that cacheSeatListInfo exposes, so
     * subscribers receive values keyed the same way as that cache.
     */
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>

    fun watchSeatModeChange(): Observable<Int>

    /**
     * 查找包括我在内是否房管
     */
    fun hasManagerPower(uid: Long): Boolean

    /**
     * Returns Int? rather than a sentinel number, so callers must check for null before using the
     * result as a seat index.
     */
    fun getFirstEmptySeatIndexOrNull(): Int?

    fun getSeatPositionByOrder(order: Int): SeatPosition?

    fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>?

    fun addOrUpdateSeatPosition(micOrder: Int, info: SeatPosition)

    fun queryCurrentRoomOwAndManagerList()

    fun getHeartWallRspByCache(): HeartWallRsp?

    fun queryHeartWallData()

    fun meInSeat(): Boolean

    fun meInSeatWaitList(): Boolean

    // 监听房管等状态的变化
    fun watchManagerRoleChangeChange(): Observable<Boolean>

    // 改变麦模式
    fun changeVideoMode(mode: Int)

    fun hasEmptySeat(): Boolean

    /**
     * listener is nullable and needToast defaults to true. Default arguments declared on an
     * interface member apply to every implementation, because an overriding function may not
     * redeclare them.
     */
    fun takeUserUpToSeat(
        scope: CoroutineScope,
        uid: Long,
        seatOrder: Int,
        listener: UpSeatListener?,
        needToast: Boolean = true
    )

    fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, showToast: Boolean = true)

    fun hasGameSwitchPower(): Boolean

    fun meIsManager(): Boolean

    fun meIsTempRoomOw(): Boolean

    val compereUid: Long

    val roomOwAndManagerList: List<Long>

    fun openWaitListComponent(activity: FragmentActivity?)

    // 按频道管理角色换算：255 -> 2，200/230 -> 1，其余 -> 0
    fun getUserManagerType(uid: Long): Int {
        // ChannelApi.Factory.get() looks up the admin roles for uid. A null info or a null role
        // matches neither branch below, so the level stays 0.
        val info = ChannelApi.Factory.get().getChannelAdminRoles(uid)
        val role: Int? = info?.role
        var level = 0
        // The when has no else, so any unlisted role keeps level 0. For example, role 230 takes
        // the second branch and returns 1, while role 254 returns 0.
        when {
            role == 255 -> {
                level = 2
            }

            role == 200
                    || role == 230 -> {
                level = 1
            }
        }
        return level
    }

    val seatMode: Int

    val confessionText: String

    suspend fun updateSeatMode(seatMode: Int?): BaseEntity?

    fun preloadSeatInfo(sid: Long, ssid: Long)

    val seatUserIds: List<Long>

    val seatValueType: SeatValueType

    fun meIsContractAnchor(): Boolean

    /**
     * Concurrent map of SeatPosition values keyed by an Int order, so readers and writers on
     * different threads can use the map without locking it themselves.
     */
    val allSeatPosition: ConcurrentHashMap<Int, SeatPosition>
}
