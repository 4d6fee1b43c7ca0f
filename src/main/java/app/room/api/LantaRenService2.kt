package app.room.api

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.lantaren.bean.CallFanRsp
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ChannelMemberList
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomSeatListInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomKickSeatBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRoleChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomUpSeatInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitListChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod

import io.reactivex.Observable

/**
 * 语音房上麦，下麦等基础信息服务
 */
interface LantaRenService2 {

    /**
     * 获取房间麦位列表信息
     * 无参数
     */
    @Deprecated(message = "服务端已下线")
    @SmartUri(appId = 1, max = 6188, req = 768, rsp = 769)
    fun queryRoomSeatListV2(): Observable<QueryRoomSeatListInfo>

    /**
     *获取房间麦位列表信息
     * 无参数
     */
    @Deprecated(message = "v3.5 废弃")
    @SmartUri(appId = 1, max = 6188, req = 242, rsp = 243)
    fun queryRoomSeatList(): Observable<QueryRoomSeatListInfo>

    /**
     * 麦位信息变更广播
     */
    @AlleLia(appId = 1, max = 6188, min = 330)
    fun roomSeatInfoChangeBroadcast(result: BaseSubscriber<String>): String

    /**
     * 房间角色变更广播，用于接收管理员，房主变更的通知
     */
    @Deprecated(message = "自建房的接口，已下线")
    @AlleLia(appId = 1, max = 6188, min = 262)
    fun roomRoleChangeBroadcast(result: BaseSubscriber<RoomRoleChangeBroadcastInfo>): String

    /**
     * 踢用户下麦广播
     */
    @AlleLia(appId = 1, max = 6188, min = 279)
    fun roomKickSeatBroadcast(result: BaseSubscriber<RoomKickSeatBroadcastInfo>): String

    /**
     * 进入候麦区
     */
    @SmartUri(appId = 1, max = 6188, req = 250, rsp = 251)
    fun reqJoinWaitList(): Observable<RoomUpSeatInfo>

    /**
     * 从候麦区挪到麦位
     * @param uid 目标用户ID
     * @param micOrder 用户上麦的麦位序号
     */
    @SmartUri(appId = 1, max = 6188, req = 770, rsp = 771)
    fun reqUpSeatV2(@SmartParam("uid") uid: Long,
                           @SmartParam("micOrder") micOrder: Int): Observable<BaseEntity>
    /**
     * 从候麦区挪到麦位
     * @param uid 目标用户ID
     * @param micOrder 用户上麦的麦位序号
     */
    @Deprecated(message = "v3.5 废弃")
    @SmartUri(appId = 1, max = 6188, req = 246, rsp = 247)
    fun reqUpSeat(@SmartParam("uid") uid: Long,
                           @SmartParam("micOrder") micOrder: Int): Observable<BaseEntity>
    /**
     * 从麦位挪到候麦区
     * @param uid 目标用户ID
     * @param topSid 顶级频道SID
     */
    @SmartUri(appId = 1, max = 6188, req = 248, rsp = 249)
    fun reqDownSeat(@SmartParam("uid") uid: Long, @SmartParam("topSid") topSid: Long): Observable<BaseEntity>

    /**
     * 锁麦或者解锁麦位
     * @param micOrder 用户上麦的麦位序号
     */
    @Deprecated(message = "v3.5 废弃")
    @SmartUri(appId = 1, max = 6188, req = 254, rsp = 255)
    fun reqLockOrUnLockSeat(@SmartParam("micOrder") micOrder: Int): Observable<BaseEntity>
    /**
     * 锁麦或者解锁麦位
     * @param micOrder 用户上麦的麦位序号
     */
    @SmartUri(appId = 1, max = 6188, req = 772, rsp = 773)
    fun reqLockOrUnLockSeatV2(@SmartParam("micOrder") micOrder: Int): Observable<BaseEntity>

    /**
     * 房间通用广播
     */
    @AlleLia(appId = 1, max = 6188, min = 542)
    fun roomCommonBroadcast(result: BaseSubscriber<RoomCommonBroadcastInfo>): String

    /**
     * 离开候麦区
     */
    @SmartUri(appId = 1, max = 6188, req = 252, rsp = 253)
    fun reqLeaveWaitList(
        @SmartParam("topSid") topSid: Long): Observable<BaseEntity>

    /**
     * 候麦区变更广播
     */
    @AlleLia(appId = 1, max = 6188, min = 245)
    fun roomWaitListChangeBroadcast(result: BaseSubscriber<RoomWaitListChangeBroadcastInfo>): String

    /**
     * 榜单变更广播
     */
    @AlleLia(appId = 1, max = 6188, min = 562)
    fun roomRankingListChangeBroadcast(result: BaseSubscriber<RoomRankingChangeBroadcastInfo>): String

    /**
     * v3.6版本废弃
     * 获取房间背景列表数据
     */
    @Deprecated(message = "v3.6版本废弃")
    @SmartUri(appId = 1, max = 6188, req = 540, rsp = 541)
    fun reqRoomBackgroundList(): Observable<RoomBackgroundInfo>

    /**
     * v1.14版本废弃
     * 获取房间背景列表
     */
    @Deprecated(message = "v1.14版本废弃")
    @SmartUri(appId = 1, max = 6188, req = 776, rsp = 777)
    fun reqRoomBackgroundListV2(): Observable<RoomBackgroundInfo>

    /**
     * 房间背景变更后通知
     */
    @AlleLia(appId = 1, max = 6188, min = 2680)
    fun roomBackgroundChangeBroadcast(result: BaseSubscriber<RoomBackgroundChangeBroadcastInfo>): String

    /**
     * 管理员关闭指定用户的麦
     */
    @SmartUri(appId = 1, max = 6188, req = 544, rsp = 545)
    fun reqAdminCloseMic(@SmartParam("uid") uid: Long): Observable<BaseEntity>

    /**
     * 提升用户角色等级
     */
    @SmartUri(appId = 1, max = 6188, req = 258, rsp = 259)
    fun promotedRoleLevel(@SmartParam("uid") uid: Long, @SmartParam("topSid") topSid: Long, @SmartParam("role") role: Int): Observable<BaseEntity>

    /**
     * 去掉管理员
     */
    @SmartUri(appId = 1, max = 6188, req = 260, rsp = 261)
    fun demotedRoleLevel(@SmartParam("uid") uid: Long, @SmartParam("topSid") topSid: Long, @SmartParam("role") role: Int): Observable<BaseEntity>

    /**
     * 清除魅力值
     */
    @SmartUri(appId = 1, max = 6188, req = 549, rsp = 550)
    fun resetCharmValue(): Observable<BaseEntity>

    /**
     *  设置房间密码
     *  @param password 房间密码
     */
    @SmartUri(appId = 1, max = 6188, req = 263, rsp = 264)
    fun reqSetRoomPassword(@SmartParam("password") password: String): Observable<BaseEntity>

    /**
     *  验证房间密码
     *  @param topSid 进入房间的SID
     *  @param password 房间密码
     */
    @SmartUri(appId = 1, max = 6188, req = 265, rsp = 266)
    fun verifyRoomPassword(@SmartParam("topSid") topSid: Long, @SmartParam("password") password: String): Observable<BaseEntity>

    /**
     * 请求房间成员列表数据
     */
    @SmartUri(appId = 1, max = 6188, req = 256, rsp = 257)
    fun queryChannelMemberList(
            @SmartParam("topSid") topSid: Long,
            @SmartParam("page") page: Int,
            @SmartParam("pageSize") pageSize: Int,
    ): Observable<ChannelMemberList>

    /**
     *  请求呼粉丝用户信息
     */
    @SmartUri(appId = 1, max = 6188, req = 747, rsp = 748)
    fun getCallFansInfo(): Observable<CallFanRsp>

    /**
     *  呼粉丝
     */
    @SmartUri(appId = 1, max = 6188, req = 749, rsp = 750)
    fun callFans(): Observable<CallFanRsp>

    /**
     * 超级贵族更新广播
     */
    @AlleLia(appId = 1, max = 6188, min = 641)
    fun roomSuperGoldNobleBroadcast(result : BaseSubscriber<SuperGoldNobleUpdateBrod>): String
}
