/*
 * Declares the room-channel request and push contract for an annotation-driven protocol layer.
 * Request methods carry @SmartUri or @SmartUri2 with an appId, a max and a req/rsp number pair,
 * and each @SmartParam names the field its argument fills. Every @SmartUri method returns an
 * RxJava Observable, and both @SmartUri2 methods are suspend functions that return the response
 * directly. @AlleLia methods name a pushed message by appId, max and min, take a BaseSubscriber
 * for it and return a String. The interface holds no state and needs no call order.
 */
package app.channel.room

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.user.bean.DecorationInfo
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartJson
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChannelActiveLevelRsp
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FilterPublicChatAppIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.LowLevelLiveInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelOnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomDetailResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryTemplateIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomHeartBeatInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPopularityInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomPunishInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomUserAudioEnableInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.SkillCardShareBean
import com.yy.mobile.plugin.fennero.core.baseroom.bean.StreamOfflineNoticeBean
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewChannelMsgBroadcastRsp

import io.reactivex.Observable

interface GalraTraApi {

    /**
     * Deprecated with no replacement named. It still takes the topSid/subSid pair and yields
     * QueryTemplateIdInfo, so existing callers keep working but get a compiler deprecation
     * warning.
     */
    @SmartUri(appId = 1, max = 6188, req = 176, rsp = 177)
    @Deprecated("Deprecated")
    fun queryChannelTemplateId(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<QueryTemplateIdInfo>

    /**
     * 查询子频道编辑内容
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 198,
        rsp = 199
    )
    /**
     * Fetches one sub-channel's editable data. Here the wire field names are the same as the
     * Kotlin parameter names.
     */
    fun queryChannelEditData(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<GalraTraEditDataResponse>

    /**
     * 拉取房间标签树信息
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 2000,
        rsp = 2001
    )
    suspend fun queryRoomTagTreeInfo(): QueryRoomTagTreeInfoResult

    /**
     * 查询子频道详情页面信息
     */
    @SmartUri(appId = 1, max = 6188, req = 745, rsp = 746)
    fun queryRoomDetailInfoV2(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<QueryRoomDetailResult>

    /**
     * 查询子频道收藏状态
     */
    @SmartUri(appId = 1, max = 6188, req = 179, rsp = 180)
    fun queryRoomCollectStatus(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<QueryRoomCollectStatusInfo>

    /**
     * 收藏子频道
     */
    @SmartUri(appId = 1, max = 6188, req = 160, rsp = 161)
    fun collectRoom(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<BaseEntity>

    /**
     * 取消收藏子频道
     */
    @SmartUri(appId = 1, max = 6188, req = 166, rsp = 167)
    fun cancelCollectRoom(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<BaseEntity>

    /**
     * 修改频道类信息
     */
    @SmartUri(appId = 1, max = 6188, req = 196, rsp = 197)
    fun modifyChannelData(@SmartJson param: String): Observable<BaseEntity>

    /**
     * 修改频道类(房间标题和游戏id)信息
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 172,
        rsp = 173
    )
    /**
     * Marked deprecated. It sends name and gameId as separate named fields, whereas
     * modifyChannelData takes the whole change as one JSON string.
     */
    @Deprecated("已废弃")
    fun modifyRoomDetailInfo(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long,
        @SmartParam(value = "name") name: String,
        @SmartParam(value = "gameId") gameId: Int
    ): Observable<BaseEntity>

    /**
     * 查询房间类型
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 267,
        rsp = 268
    )
    /**
     * Takes the same topSid/subSid pair as the other sub-channel queries and answers with
     * QueryRoomTypeInfo.
     */
    fun queryGalraTraType(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long
    ): Observable<QueryRoomTypeInfo>

    /**
     * 上报加入频道
     */
    @SmartUri(appId = 1, max = 6188, req = 203, rsp = 204)
    fun reportJoinChannel(@SmartParam(value = "type") type: Int): Observable<BaseEntity>

    @SmartUri(
        appId = 1,
        max = 6188,
        req = 503,
        rsp = 504
    )
    fun userEnterReport(
        @SmartParam(value = "enteranceUids", isMutableList = true) enteranceUids: List<Long>,
        @SmartParam(value = "tid") topSid: Long,
        @SmartParam(value = "sid") subSid: Long,
        @SmartParam(value = "pf") pf: Int,
        @SmartParam(value = "version") version: String
    ): Observable<BaseEntity>

    /**
     * 查询用户语音限制
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 181,
        rsp = 182
    )
    /**
     * Has no room or user arguments, so nothing passed by the caller scopes this query.
     */
    fun queryUserAudioDisable(): Observable<RoomUserAudioEnableInfo>

    /**
     * 查询广播权限
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 515,
        rsp = 516
    )
    fun queryBroadcastPermission(): Observable<BroadcastPermissionEntity>

    /**
     * 查询过滤公屏用的appIds
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 1052,
        rsp = 1053
    )
    fun getFilterPublicChatAppIds(): Observable<FilterPublicChatAppIdInfo>

    /**
     * 房间人气查询
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 735,
        rsp = 736
    )
    fun queryRoomPopularity(@SmartJson param: String): Observable<RoomPopularityInfo>

    /**
     * 批量查询频道在线用户信息
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 190,
        rsp = 191
    )
    /**
     * Unlike the list in userEnterReport, uids is declared as MutableList and carries no
     * isMutableList flag.
     */
    fun batchQueryOnlineUserInfo(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long,
        @SmartParam(value = "uids") uids: MutableList<Long>
    ): Observable<QueryChannelOnlineUserInfo>

    /**
     * 分享上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 422,
        rsp = 423
    )
    /**
     * The Kotlin name reportId is sent as id, while reportJoinShareRoom sends its reportId as
     * shareId. linkType and shareWay are plain Ints.
     */
    fun reportShareRoom(
        @SmartParam(value = "id") reportId: String,
        @SmartParam(value = "linkType") linkType: Int,
        @SmartParam(value = "linkParam") linkParam: String,
        @SmartParam(value = "shareWay") shareWay: Int
    ): Observable<BaseEntity>

    /**
     * 分享进房上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 420,
        rsp = 421
    )
    fun reportJoinShareRoom(@SmartParam(value = "shareId") reportId: String): Observable<BaseEntity>

    /**
     * 发言上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 335,
        rsp = 336
    )
    /**
     * Takes no arguments. Like reportOpenMicMsg, it returns only a BaseEntity.
     */
    fun reportSendMsg(): Observable<BaseEntity>

    /**
     * 开麦上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 368,
        rsp = 369
    )
    fun reportOpenMicMsg(): Observable<BaseEntity>

    /**
     * 查询公屏快捷输入配置
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 590,
        rsp = 591
    )
    fun queryFastInputConfig(): Observable<FastInputConfigInfo>

    /**
     * 房间心跳上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 205,
        rsp = 206
    )
    /**
     * Takes its payload as a JSON string. It answers with a RoomHeartBeatInfo, whereas the other
     * reports return a BaseEntity.
     */
    fun gameRoomHeartBeat(@SmartJson json: String): Observable<RoomHeartBeatInfo>

    /**
     * 退房上报
     */
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 774,
        rsp = 775
    )
    /**
     * Sends hdid as a non-null String alongside the topSid/subSid pair.
     */
    fun reportLeaveChannel(
        @SmartParam(value = "topSid") topSid: Long,
        @SmartParam(value = "subSid") subSid: Long,
        @SmartParam(value = "hdid") hdid: String
    ): Observable<BaseEntity>

    /**
     * 房间信息刷新广播
     */
    @AlleLia(appId = 1, max = 6188, min = 200)
    fun roomDetailInfoChangeBroadcast(result: BaseSubscriber<QueryRoomDetailResult>): String

    /**
     * 装扮变更广播
     */
    @AlleLia(appId = 1, max = 6188, min = 3001)
    fun myDecorationChangeBroadcast(result: BaseSubscriber<DecorationInfo>): String

    /**
     * 新版房IM公共消息
     */
    @AlleLia(appId = 1, max = 6188, min = 651)
    fun newRoomCommonMessage(result: BaseSubscriber<NewChannelMsgBroadcastRsp>): String

    /**
     * 二级房频道IM消息
     */
    @AlleLia(appId = 1, max = 6188, min = 851)
    fun imCommonMessage(result: BaseSubscriber<NewChannelMsgBroadcastRsp>): String

    /**
     * 二级房处罚消息
     */
    @AlleLia(appId = 1, max = 6188, min = 178)
    fun gameRoomPunishBroadcast(result: BaseSubscriber<RoomPunishInfo>): String

    /**
     * 二级房聊天自定义消息
     */
    @AlleLia(appId = 1, max = 6188, min = 3050)
    fun chatCustomMessage(result: BaseSubscriber<ChatCustomMessageInfo>): String

    /**
     * 查询分享logo
     */
    @SmartUri(
        appId = 1,
        max = 6288,
        req = 2572,
        rsp = 2573
    )
    /**
     * Uses max 6288 instead of the 6188 shared by most requests here, as querySubChannelName also
     * does.
     */
    fun queryShareLogo(): Observable<SkillCardShareBean>

    /**
     * 查询子频道名称
     */
    @SmartUri(
        appId = 1,
        max = 6288,
        req = 2582,
        rsp = 2583
    )
    /**
     * Both ids are nullable and go out under the field names sid and ssid.
     */
    fun querySubChannelName(@SmartParam(value = "sid") sid: Long?, @SmartParam(value = "ssid") ssid: Long?): Observable<QueryChannelInfoResult>

    /**
     * Push subscriptions are keyed by appId, max and min rather than by a req/rsp pair. This one
     * uses max 8289, where the six broadcasts declared above use 6188. Like them, it takes a
     * BaseSubscriber and returns a String.
     */
    @AlleLia(appId = 1, max = 8289, min = 2000)
    fun streamOfflineNotice(result: BaseSubscriber<StreamOfflineNoticeBean>): String

    /**
     * 子频道活跃等级信息请求
     */
    @SmartUri2(
        appId = 1,
        max = 6188,
        req = 778,
        rsp = 779
    )
    suspend fun channelActiveLevel(@SmartParam(value = "sid") sid: Long?): ChannelActiveLevelRsp

    /**
     * A push subscription under max 6688 and min 2812 that delivers LowLevelLiveInfo to the given
     * BaseSubscriber.
     */
    @AlleLia(appId = 1, max = 6688, min = 2812)
    fun userLowLevelLiveBroadcast(result: BaseSubscriber<LowLevelLiveInfo>): String
}
