/*
 * Retrofit interface for the room API: GET methods pass sid and ssid as query parameters, while
 * POST methods serialize one request object as the body. Each method returns a Call that does
 * nothing until the caller executes or enqueues it. Compere and guest flows each pair a check call
 * with online and offline calls. Agree, remove and kick all take the same OperateGuestReq.
 */
package com.duowan.mobile.dispatcher.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomService {
    /**
     * querySubGameInfo is sent as true unless a caller passes false.
     */
    @GET("api/room/roomInfo")
    fun reqRoomInfo(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("querySubGameInfo") querySubGameInfo: Boolean = true,
    ): Call<RoomInfoResp>

    /**
     * All six values are sent on every heartbeat, and none of them has a default, so callers must
     * supply each one.
     */
    @GET("api/room/hb")
    fun reqHeartbeat(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("pos") pos: Int,
        @Query("game_type") gameType: Int,
        @Query("role") role: Int,
        @Query("room_type") roomType: Int,
    ): Call<HeartbeatResp>

    /**
     * Unlike the guest check, which is a POST, this compere check is a GET with onlineType
     * defaulting to 0. Both checks decode into OnGuestCheckResp.
     */
    @GET("api/room/compere/check")
    fun reqCompereCheck(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("onlineType") onlineType: Int = 0,
        @Query("systemInfo") systemInfo: String = "",
    ): Call<OnGuestCheckResp>

    @POST("api/room/compere/online")
    fun reqOnCompere(@Body req: OnCompereReq): Call<OnCompereResp>

    @POST("api/room/compere/offline")
    fun reqOffCompere(@Body req: OffCompereReq): Call<OffCompereResp>

    @POST("api/room/guest/check")
    fun reqGuestCheck(@Body req: OnGuestCheckReq): Call<OnGuestCheckResp>

    @POST("api/room/guest/online")
    fun reqOnGuest(@Body req: OnGuestReq): Call<OnGuestResp>

    @POST("api/room/guest/offline")
    fun reqOffGuest(@Body req: OffGuestReq): Call<OffGuestResp>

    /**
     * The list is read with a plain GET keyed by sid and ssid. Agree and remove below then act on
     * entries through OperateGuestReq.
     */
    @GET("api/room/guest/wait/list")
    fun reqWaitingList(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Call<WaitGuestListResp>

    @POST("api/room/guest/wait/agree")
    fun agreeWaitGuestReq(@Body req: OperateGuestReq): Call<AgreeWaitGuestResp>

    @POST("api/room/guest/wait/remove")
    fun removeWaitGuest(@Body req: OperateGuestReq): Call<RemoveWaitGuestResp>

    @POST("api/room/gameType/set")
    fun reqSetGameType(@Body req: SetGameTypeReq): Call<SetGameTypeResp>

    /**
     * The video config is keyed by game_type as well as by sid and ssid.
     */
    @GET("api/room/dating/videoConfig")
    fun reqVideoConfig(@Query("sid") sid: Long, @Query("ssid") ssid: Long, @Query("game_type") gameType: Int): Call<VideoConfigResp>

    @POST("api/room/guest/kick")
    fun reqKickGuest(@Body req: OperateGuestReq): Call<KickGuestResp>
}
