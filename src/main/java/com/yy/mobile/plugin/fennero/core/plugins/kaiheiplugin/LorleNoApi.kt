/*
 * Contract for the LorleNo room and team features. It covers seat-broadcast listeners, batch room
 * queries, chat reporting, managing the user's own team and reading cached receiver and seat data.
 * Network-style queries return Observables, and the leader check and cache getters answer
 * synchronously. A listener passed to watchReceiveSeatBroadcast is the same type
 * removeReceiveSeatBroadcast takes, so callers keep the instance to unregister it.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.MyKhTeamInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveInSeat
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiverChannelInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReportLorleNoRoomChatMsgReq

import io.reactivex.Observable

import td.BaseApi2

interface LorleNoApi : BaseApi2 {
    //删除收到点单结果的广播
    fun removeReceiveSeatBroadcast(broadcastResult: AnchorExperienceListener<ReceiveSeatBroadCast>)

    //监听收到点单结果的广播
    fun watchReceiveSeatBroadcast(broadcastResult: AnchorExperienceListener<ReceiveSeatBroadCast>)

    //查询直播间开嘿列表信息
    fun batchQueryRoomLorleNoInfo(req: BatchQueryRoomLorleNoInfoReq): Observable<BatchQueryRoomLorleNoInfoResult>

    //上报开嘿房间上面的聊天信息
    fun reportLorleNoRoomChatMsgReq(req: ReportLorleNoRoomChatMsgReq): Observable<String>

    //查询我创建的当前开嘿
    fun queryMyInProgressKhTeamId(): Observable<Long>
    /**
     * fromNet defaults to false, so a call with no argument passes false, and callers must pass
     * true explicitly to request otherwise.
     */
    fun queryMyKhTeamInfo(fromNet: Boolean = false): Observable<MyKhTeamInfo>
    /**
     * Answers synchronously with a Boolean, unlike the Observable-returning team queries above it.
     */
    fun isMeKhTeamLeader(): Boolean
    //解散自己创建的开嘿
    fun dissolveMyCurrentKhTeam()

    //拉取所有房间列表
    fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp>

    //查询机票列表
    fun queryHistoryTicketList(sid: Long, ssid: Long): Observable<BatchQueryRoomLorleNoInfoResult>

    /**
     * Both getters return nullable values, so callers must handle null when no receiver channel
     * info or current seat receipt is held.
     */
    fun getCacheReceiverChannelInfo(): ReceiverChannelInfo?
    fun getCurrentReceive(): ReceiveInSeat?
}
