/*
 * Declares the team-play plugin's abilities on top of BaseGameApi. Team and room lookups return
 * RxJava Observables, while the leader check, team dissolution and the two cached getters return
 * directly. Seat broadcasts are followed by passing a BaseSubscriber to the watch method and later
 * handing it to the remove method.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import ServiceLocator2.BaseGameApi

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.MyKhTeamInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveInSeat
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReportLorleNoRoomChatMsgReq

import io.reactivex.Observable

/**
 * <p> 开黑插件业务能力类
 *
 */
interface ILorleNoPluginCore : BaseGameApi {


    /**
     * Answers synchronously, unlike the Observable-based queries below.
     */
    fun isMeKhTeamLeader(): Boolean

    /**
     * 查询我当前进行中的开黑队伍信息
     */
    fun queryMyKhTeamInfo(fromNet: Boolean = false): Observable<MyKhTeamInfo>

    /**
     * 解散我当前正在开黑的队伍
     */
    fun dissolveMyCurrentKhTeam()

    /**
     * 查询我正在进行中的开黑队伍 id
     */
    fun queryMyInProgressKhTeamId(): Observable<Long>
    /**
     * Same signature as the method of this name in LorleNoElvoDexCore.
     */
    fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp>
    /**
     * Shares its result type with queryHistoryTicketList, so both are parsed into
     * BatchQueryRoomLorleNoInfoResult.
     */
    fun batchQueryRoomLorleNoInfo(req: BatchQueryRoomLorleNoInfoReq): Observable<BatchQueryRoomLorleNoInfoResult>
    /**
     * Takes the same sid and ssid pair that the HTTP service sends as query parameters.
     */
    fun queryHistoryTicketList(sid: Long, ssid: Long): Observable<BatchQueryRoomLorleNoInfoResult>
    /**
     * Emits a String, while the HTTP service's call of the same name yields a raw ResponseBody.
     */
    fun reportLorleNoRoomChatMsgReq(req: ReportLorleNoRoomChatMsgReq): Observable<String>

    /**
     * 当前接单服务
     */
    fun getCurrentReceive(): ReceiveInSeat?
    fun getCacheReceiverChannelInfo(): ReceiverChannelInfo?
    fun watchReceiveSeatBroadcast(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>)
    fun removeReceiveSeatBroadcast(broadcastResult: BaseSubscriber<ReceiveSeatBroadCast>)

}
