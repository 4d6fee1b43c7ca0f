/*
 * Retrofit interface for three GET endpoints keyed by the channel ids sid and ssid. They return a
 * searchable online user list, the top users, and profiles for given uids.
 */
package com.yy.mobile.plugin.fennero.core.online

import com.yy.core.room.play.OnLineUserInfosV2
import com.yy.core.room.play.OnlineTopUserInfosRes

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query

interface OnlineUserApi {
    /**
     * If the caller omits them, the search text is sent empty and the flag is sent as false.
     */
    @GET("web/channel/user/ambiguous/listOnlineUser")
    fun getOnlineUserList(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("query") query: String = "",
        @Query("true") top: Boolean = false
    ): Observable<OnLineUserInfosV2>

    @GET("web/channel/user/ambiguous/getTopUser")
    fun getTopOnlineUserList(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<OnlineTopUserInfosRes>

    /**
     * Retrofit sends a List query as one uid parameter per element, so [1, 2] becomes uid=1&uid=2.
     * The body comes back raw for the caller to parse.
     */
    @GET("web/channel/user/ambiguous/listUserInfo")
    fun getOnlineUserInfoList(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,

        @Query("uid") uid: List<Long>
    ): Observable<ResponseBody>


}
