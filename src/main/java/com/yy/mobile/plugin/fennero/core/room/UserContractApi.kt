/*
 * Retrofit service for one GET call that sends uids, sid and ssid as query parameters and emits
 * the parsed UserContractEntity through an Observable.
 */
package com.yy.mobile.plugin.fennero.core.room

import com.yy.mobile.plugin.fennero.core.entity.UserContractEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 代签约房间
 */
interface UserContractApi {

    @GET("/web/channel/skillcard/ambiguous/queryUserIsContractChannel")
    fun getUserContractRoomInfo(
        @Query("uids") uids: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<UserContractEntity>
}
