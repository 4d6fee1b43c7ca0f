/*
 * Retrofit interface for the team-play plugin's HTTP calls. Every method takes the full endpoint
 * through @Url, so the caller chooses the address on each call. GET methods pass their values as
 * query parameters, and POST methods send a request body. Some replies are converted into typed
 * beans, while batchQueryRoomLorleNoInfo, queryHistoryTicketList and reportLorleNoRoomChatMsgReq
 * return a raw ResponseBody that the caller must read itself.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.MyInProgressKhTeamId
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.MyKhTeamInfoResp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReportLorleNoRoomChatMsgReq

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * <p> 开黑组队插件 http 协议
 *
 */
interface LorleNoHttpService {
    /**
     * 查询所有的开黑房间信息
     */
    @GET
    fun queryAllLorleNoRoomInfo(
        @Url url: String, @Query("sid") sid: Long, @Query("ssid") ssid: Long
    ): Observable<AllLorleNoRoomRsp>


    /**
     * 批量查询指定房间的开黑信息
     */
    @POST
    fun batchQueryRoomLorleNoInfo(
        @Url url: String, @Body req: BatchQueryRoomLorleNoInfoReq
    ): Observable<ResponseBody>


    /**
     * 历史的票据列表
     */
    @GET
    fun queryHistoryTicketList(
        @Url url: String, @Query("sid") sid: Long, @Query("ssid") ssid: Long
    ): Observable<ResponseBody>


    /**
     * 查询我的开黑队伍信息
     */
    @GET
    fun queryMyKhTeamInfo(
        @Url url: String, @Query("member") member: Boolean
    ): Observable<MyKhTeamInfoResp>


    /**
     * Sends teamId as a query parameter on a GET, and the reply is converted into the shared
     * BaseEntity type.
     */
    @GET
    fun dissolveMyKhTeam(
        @Url url: String, @Query("teamId") teamId: Long
    ): Observable<BaseEntity>

    /**
     * 查询当前自己开黑的 teamId
     */
    @GET
    fun queryMyInProgressKhTeamId(
        @Url url: String, @Query("sid") sid: Long, @Query("ssid") ssid: Long
    ): Observable<MyInProgressKhTeamId>


    /**
     * Posts the request bean as the body and returns the raw ResponseBody.
     */
    @POST
    fun reportLorleNoRoomChatMsgReq(
        @Url url: String, @Body req: ReportLorleNoRoomChatMsgReq
    ): Observable<ResponseBody>

}
