/*
 * Retrofit interface that fetches a user's public-screen expand config for a channel as an
 * Observable; the bare @GET takes its whole address from url, with sid and ssid added as query
 * parameters.
 */
package com.yy.mobile.plugin.fennero.core.room.api

import com.yy.mobile.plugin.fennero.core.entity.UserPublicScreenExpandConfig
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ExpandConfigApi {

    @GET
    fun queryUserPublicScreenExpandConfig(@Url url: String, @Query("sid") topSid: Long, @Query("ssid") subSid: Long): Observable<UserPublicScreenExpandConfig>
}
