/*
 * A Retrofit interface that sends a GET to a full URL supplied by the caller, adds sid and ssid
 * query parameters, and emits the parsed FreeRalmeNo through an RxJava Observable.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface FreeRalmeNoApi {

    @GET
    fun queryFreeRalmeNo(@Url url: String, @Query("sid") topSid:Long, @Query("ssid") subSid:Long): Observable<FreeRalmeNo>
}
