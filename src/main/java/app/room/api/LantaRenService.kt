/*
 * Declares the room service contract on top of BaseGameApi, grouped into query calls, getCache
 * readers, Boolean state checks and req actions for seats, the wait queue, switches, backgrounds
 * and passwords. Three req methods return an Observable for the caller to subscribe to. The other
 * req methods return nothing, so their outcome is not visible through this interface. Two
 * background methods are deprecated in favour of the LantaRen variants declared beside them.
 */
package app.room.api

import ServiceLocator2.BaseGameApi

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.CallFanRsp
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomBackgroundResult
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitUserInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition

import io.reactivex.Observable

import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Implementations must also provide BaseGameApi's members. The cache getters are typed as mutable
 * map classes: a LinkedHashMap keyed by uid for waiting users, which keeps insertion order, and
 * ConcurrentHashMap instances keyed by Int or uid for seats.
 */
interface LantaRenService : BaseGameApi {
    //添加公告日志
    fun appendNoticeChangeMessage(msg: String)

    //查询房间麦位信息
    fun queryRoomSeatListInfo()

    //查询排麦等待列表
    fun queryRoomWaitList()

    //获取缓存的等待用户信息
    fun getCacheRoomWaitMap(): LinkedHashMap<Long, RoomWaitUserInfo>

    //获取缓存的房间麦位信息
    fun getCacheRoomSeatListInfo(): ConcurrentHashMap<Int, RoomSeatInfo>

    //获取缓存的使用户所在的麦位列表
    fun getCacheUserSeatIndexMap(): ConcurrentHashMap<Long, Int>

    //房主/主持在房间
    fun isRoomOwnerOnline(): Boolean

    //判断是否进入了排麦队列
    fun isInWaitList(uid: Long): Boolean

    //是否在房间座位
    fun isInSeat(uid: Long): Boolean

    //是否上了老板麦位
    fun isInBossSeat(uid: Long): Boolean

    //根据位置找到对应麦位
    fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>?

    //根据位置找到对应麦位
    fun getSeatPositionByOrder(order: Int): SeatPosition?



    //获得对应uid的座位信息
    fun getSeatOrder(uid: Long): Int

    //获得主持uid
    fun getCompereUid(): Long

    //检查是否有空麦
    fun hasEmptySeat(): Boolean

    //获得所有的麦位信息
    fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition>

    //添加或更新麦位信息
    fun addOrUpdateSeatPosition(micOrder: Int, info: SeatPosition)

    //房间是否加锁
    fun isRoomLock(): Boolean

    //下麦
    fun reqDownSeat(uid: Long, topSid: Long)

    //老板麦开关更改
    fun reqBossSeatSwitch(changeValue: Int)

    //切换麦序开关
    fun toggleMicOrderSwitch()

    //获取缓存的房间榜单数据
    fun getCacheRoomRankData(): RoomRankingInfo.Data?

    //切换游戏卡片显示
    fun toggleShowGameCardShow()

    //重置魅力值
    fun resetCharmValue()

    //魅力值开关更改
    fun reqCharmValueSwitch(changeValue: Int)

    //PwParty开关更改
    fun reqPwPartySwitch(changeValue: Int): Observable<BaseEntity>

    //加入等待列表
    fun reqJoinWaitList()

    //离开等待列表
    fun reqLeaveWaitList(topSid: Long)

    //切换打开本地游戏开关
    fun toggleShowOpenLocalGameSwitch()

    //查询召唤粉丝信息
    fun queryCallFansInfo()

    //缓存召唤粉丝消息
    fun getCacheCallFansInfo(): CallFanRsp?

    //发送召唤粉丝消息
    fun reqSendCallFans(): Observable<CallFanRsp>

    //上第一个空麦位
    fun reqUpFirstEmptySeat(uid: Long)

    //根据位置找到上对应的麦位
    fun reqUpSeat(uid: Long, position: Int)

    //解锁并上对应位置的麦位
    fun reqUnLockAndUpSeat(uid: Long, position: Int)

    //封麦解麦
    fun reqLockOrUnLockSeat(position: Int)

    //设置是否正在切换背景
    fun setChangingBackgroundState(isChangingBackground: Boolean)

    /**
     * Takes the uid of another user rather than the caller's, and returns nothing, so success
     * cannot be observed here.
     */
    fun reqAdminCloseMic(targetUid: Long)


    /**
     * 查询候选背景
     */
    @Deprecated("请使用新方法 - queryLantaRenBackgroundList")
    fun queryRoomBackgroundList(): Observable<RoomBackgroundInfo>

    /**
     * 查询背景列表
     */
    fun queryLantaRenBackgroundList(): Observable<QueryRoomBackgroundResult>

    /**
     * 切换房间背景
     */
    @Deprecated("请使用新方法 - reqChangeLantaRenBackground")
    fun reqChangeRoomBackground(url: String)

    /**
     * 更换背景
     */
    fun reqChangeLantaRenBackground(
        backgroundId: Long,
        backgroundType: Int
    )

    /**
     * Checks a password for the room identified by topSid; the BaseEntity result arrives
     * asynchronously through the Observable.
     */
    fun verifyRoomPassword(topSid: Long, password: String): Observable<BaseEntity>

    /**
     * Synchronous Boolean check keyed by topSid, unlike verifyRoomPassword, which reports through
     * an Observable.
     */
    fun hasInputRoomPassword(topSid: Long): Boolean

    /**
     * Unlike verifyRoomPassword, no room id is passed in, so the target room is not chosen by the
     * caller.
     */
    fun reqSetRoomPassword(password: String): Observable<BaseEntity>

    /**
     * Its only argument is the top channel id of the channel being left.
     */
    fun leaveChannel(oldChannelTopSid: Long)




}
