/*
 * Declares the room HTTP endpoints as a Retrofit service, and each method returns an unstarted
 * Call that the caller must execute or enqueue. The sid and ssid values travel as query parameters
 * on the GET requests and as form fields on the form-encoded POST requests. On the guest online,
 * offline and check requests they travel inside a request object that is serialized as the body.
 */
package com.duowan.mobile.dispatcher.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomHttpApi {
    /**
     * Kotlin fills in the default true at the call site, so Retrofit always receives an explicit
     * querySubGameInfo value.
     */
    @GET("api/room/roomInfo")
    fun reqRoomInfo(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("querySubGameInfo") querySubGameInfo: Boolean = true
    ): Call<RoomInfoResp>

    @GET("api/room/hb")
    fun reqHeartbeat(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("pos") pos: Int,
        @Query("game_type") gameType: Int,
        @Query("role") role: Int,
        @Query("room_type") roomType: Int
    ): Call<HeartbeatResp>

    @GET("api/room/dating/videoConfig")
    fun reqVideoConfig(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Call<VideoConfigResp>

    @POST("api/room/compere/online")
    @FormUrlEncoded
    fun reqOnCompere(
        @Field("sid") sid: Long,
        @Field("ssid") ssid: Long,
        @Field("duration") duration: Long,
    ): Call<OnCompereResp>

    @POST("api/room/compere/offline")
    @FormUrlEncoded
    fun reqOffCompere(
        @Field("sid") sid: Long,
        @Field("ssid") ssid: Long
    ): Call<OffCompereResp>

    /**
     * There is no FormUrlEncoded here, so the converter serializes the whole request object as the
     * body.
     */
    @POST("api/room/guest/online")
    fun reqOnGuest(
        @Body req: OnGuestReq
    ): Call<OnGuestResp>

    @POST("api/room/guest/offline")
    fun reqOffGuest(
        @Body req: OffGuestReq
    ): Call<OffGuestResp>

    @POST("api/room/guest/kick")
    @FormUrlEncoded
    fun reqKickGuest(
        @Field("sid") sid: Long,
        @Field("ssid") ssid: Long,
        @Field("uid") uid: Long
    ): Call<KickGuestResp>

    @POST("api/room/guest/check")
    fun reqGuestCheck(
        @Body req: OnGuestCheckReq
    ): Call<OnGuestCheckResp>
}
