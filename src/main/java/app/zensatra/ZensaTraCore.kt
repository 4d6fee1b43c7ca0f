/*
 * Defines the contract for a room seat module: queries over cached room state such as seat users,
 * seat positions, the wait list, owner and manager ids, heart-wall and rank data; role checks;
 * seat actions; and Observable streams that report changes to seats, modes, manager role and the
 * wait list. Several seat actions take a CoroutineScope from the caller, and two members are
 * suspend functions that return a BaseEntity. Only getUserManagerType has a body, which maps a
 * channel admin role code to a small level number.
 */
package app.zensatra

import channel.SubChannelChangeEvent as SubChannelChangeArgs
import base.BaseModule
import androidx.fragment.app.FragmentActivity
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
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * As a BaseModule it also carries that base type's contract. The seat-user and seat-position maps
 * are ConcurrentHashMaps keyed by Int, the same type watchSeatListInfoChange emits, so readers can
 * iterate them without ConcurrentModificationException even while they change.
 */
interface ZensaTraCore : BaseModule {

    /**
     * 查询房间主播和房管列表数据
     */
    fun queryCurrentRoomOwAndManagerList()

    /**
     * 是否展示待排麦红点
     */
    fun isShowWaitingRedDot(): Boolean

    /**
     * 查询房间心愿墙数据
     */
    fun queryHeartWallData()

    /**
     * 根据缓存查询心愿墙数据
     *
     * @return null 表示不存在
     */
    fun getHeartWallRspByCache(): HeartWallRsp?

    /**
     * 获取缓存房间主播和房管列表数据
     */
    fun getRoomOwAndManagerList(): List<Long>

    /**
     * 获取缓存房主信息
     */
    fun getCacheRoomOwInfo(): SeatUser?

    /**
     * 获取缓存房间排行数据
     */
    fun getCacheRoomRankData(): RoomRankingInfo.Data?

    /**
     * 是否是房主
     */
    fun meIsRoomOw(): Boolean

    /**
     * 是否作为游戏开关权限
     */
    fun hasGameSwitchPower(): Boolean

    /**
     * 是否是临时房主的
     */
    fun meIsTempRoomOw(): Boolean

    /**
     * Takes no uid, like meIsCompere and meIsManager, so the implementation decides whose role it
     * checks.
     */
    fun meIsContractAnchor(): Boolean

    /**
     * 是否是主播
     */
    fun meIsCompere(): Boolean

    /**
     * 是否是房管
     */
    fun meIsManager(): Boolean

    /**
     * 获取缓存麦上全部人员数据
     */
    fun getCacheSeatListInfo(): ConcurrentHashMap<Int, SeatUser>

    /**
     * 设置麦位位置
     */
    fun addOrUpdateSeatPosition(micOrder: Int, info: SeatPosition)

    /**
     * 通过麦序查询麦位位置
     */
    fun getSeatPositionByOrder(order: Int): SeatPosition?

    fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>?

    /**
     * 获取所有麦位位置信息
     */
    fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition>

    /**
     * 获取缓存主播信息
     */
    fun getCompereUser(): SeatUser?

    fun getCompereUid(): Long

    /**
     * 获取麦位user的id列表
     */
    fun getSeatUserIds(): List<Long>

    /**
     * 通过uid获取缓存麦上用户数据
     */
    fun getCacheSeatUserByUid(targetUid: Long): SeatUser?

    /**
     * 获取自定义的麦位Name
     */
    fun getCachedSeatNames(): Map<Int, String>

    /**
     * The return type is non-null, so an implementation with no text must return a String such as
     * an empty one rather than null.
     */
    fun getConfessionText(): String

    /**
     * 获取缓存等待列表用户列表
     */
    fun getCacheWaitUserList(): List<WaitListEntity.User>

    /**
     * 通过uid查找出用户所在麦序位置
     */
    fun getSeatOrder(uid: Long): Int

    /**
     * 获取房间模式
     */
    fun getSeatMode(): Int

    /**
     * 切换房间模式
     */
    fun changeVideoMode(mode: Int)

    /**
     * Being suspend, it can only be called from a coroutine; it accepts a null mode and, unlike
     * changeVideoMode, returns a BaseEntity for the caller to check.
     */
    suspend fun updateSeatMode(seatMode: Int?): BaseEntity

    /**
     * 获取房间排麦方式
     */
    fun getSeatValueType(): SeatValueType

    /**
     * 打开等待列表组件
     */
    fun openWaitListComponent(activity: FragmentActivity?)

    /**
     * 是否拥有管理权限
     */
    fun hasManagerPower(uid: Long): Boolean

    /**
     * 是否是加入同一频道
     */
    fun isJoinSameChannel(): Boolean

    /**
     * 是否在麦上
     */
    fun isInSeat(uid: Long): Boolean

    /**
     * 是否有空闲麦
     */
    fun hasEmptySeat(): Boolean

    /**
     * 监听麦上人员信息改变
     */
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>

    /**
     * 监听房间模式改变
     */
    fun watchSeatModeChange(): Observable<Int>

    /**
     * 监听房管信息改变
     */
    fun watchManagerRoleChangeChange(): Observable<Boolean>

    /**
     * 监听排麦模式改变
     */
    fun watchSeatValueTypeChange(): Observable<SeatValueType>

    /**
     * 监听排麦等待列表数据改变
     */
    fun watchSeatWaitListChange(): Observable<Boolean>

    /**
     * 获取第一个空麦位
     */
    fun getFirstEmptySeatIndexOrNull(): Int?

    /**
     * 麦位是否被锁住
     */
    fun isSeatLock(seatOrder: Int): Boolean

    /**
     * 自己上麦位
     * @param scope 协程作用域
     * @param seatOrder 麦序
     */
    fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?)

    /**
     * 自己下麦位
     * @param scope 协程作用域
     * @param showToast 是否显示toast
     * @param needIntercept 是否拦截
     */
    fun selfDownSeat(scope: CoroutineScope, showToast: Boolean = true, needIntercept: Boolean = true)

    /**
     * 解锁麦位并上麦
     * @param seatOrder 麦序
     */
    fun unLockAndUpSeat(seatOrder: Int)


    /**
     * 将指定用户抱上麦
     * @param scope 协程作用域
     * @param uid 目标用户id
     * @param seatOrder 麦序
     * @param listener 回调
     * @param needToast 是否需要toast（默认true）
     */
    fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatOrder: Int, listener: UpSeatListener?, needToast: Boolean = true)

    /**
     * 邀请用户上麦
     */
    fun inviteUpSeat(seatOrder: Int, uid: Long)

    /**
     * 是否是老板麦位
     */
    fun isBoosSeat(seatIndex: Int): Boolean

    /**
     * 是否已在麦上
     */
    fun meInSeat(): Boolean


    /**
     * 点击低直播提示弹窗
     */
    fun onLowLiveDialogClick()


    /**
     * 锁麦
     */
    fun changeSeatLock(seatOrder: Int)

    /**
     * 解锁麦位
     */
    fun changeSeatUnLock(seatOrder: Int)

    /**
     * 确认邀请
     */
    fun inviteConfirm(op: Int)


    /**
     * 离开频道
     */
    fun leaveChannel(oldChannelTopSid: Long)

    /**
     * 预加载麦位信息
     */
    fun preloadSeatInfo(sid: Long, ssid: Long)

    /**
     * 从等待列表移除用户
     */
    suspend fun removeUserInWaitList(uid: Long): BaseEntity

    /**
     * 切换子频道前回调
     */
    fun onChangeSubChannelBefore(args: SubChannelChangeArgs)

    /**
     * 是否在等待列表
     */
    fun meInSeatWaitList(): Boolean

    /**
     * 是否为贴吧插播中的技能视频房
     */
    fun isWeldaZoRoomInTiebaInsertLive(): Boolean

    /**
     * 获取某一个用户管理员的类型
     *
     * 0 普通 1 房管 2 超管
     */
    fun getUserManagerType(uid: Long): Int {
        // adminInfo is treated as nullable: when it is null the safe call gives a null role, which
        // falls to else and yields 0.
        val adminInfo = ChannelApi.Factory.get().getChannelAdminRoles(uid)
        // Codes map to levels by exact match: for example role 230 gives 1, role 255 gives 2, and
        // role 100 gives 0.
        return when (adminInfo?.role) {
            // Only this code yields level 2; any code not listed here, including a newly added
            // one, reads as 0.
            255 -> 2
            200 -> 1
            // 200 and 230 share level 1, so callers of this method cannot tell them apart.
            230 -> 1
            else -> 0
        }
    }

    /**
     * 是否是房管
     */
    fun userIsManager(uid: Long): Boolean


    /**
     * 将指定用户抱下麦
     */
    fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, showToast: Boolean = true)

}
