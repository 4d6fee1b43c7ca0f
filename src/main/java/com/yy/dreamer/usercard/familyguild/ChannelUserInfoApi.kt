/*
 * Retrofit interface for one GET request that fetches a user's family info by uid, with optional
 * sid and ssid.
 */
package com.yy.dreamer.usercard.familyguild

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ChannelUserInfoApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so omitting sid or ssid drops
     * them from the URL.
     */
    @GET("/api/hd_family/user_info")
    fun queryChannelUserInfo(
        @Query("uid") uid: Long,
        @Query("sid") sid: Long?,
        @Query("ssid") ssid: Long?,
    ): Call<ChannelUserInfoResp>
}
