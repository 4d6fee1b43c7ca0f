/*
 * Retrofit service with two GET calls that take a full URL on each call and the same sign, data,
 * appId and ticket query parameters, each emitting its parsed response body through an RxJava
 * Observable.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache

import com.yy.mobile.plugin.fennero.core.gift.effectcache.bean.GiftEffectCacheSizeConfig
import com.yy.mobile.plugin.fennero.core.gift.effectcache.bean.QueryGiftAutoLoadListResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GiftEffectCacheApi {

    @GET
    fun queryAutoLoadGiftList(@Url url: String,
                              @Query("sign") sign: String,
                              @Query("data") data: String,
                              @Query("appId") appId: Int,
                              @Query("ticket") ticket: String
    ): Observable<QueryGiftAutoLoadListResult>

    /**
     * Takes the same parameters as the list query; only the decoded response type differs.
     */
    @GET
    fun queryCacheSizeConfig(@Url url: String,
                             @Query("sign") sign: String,
                             @Query("data") data: String,
                             @Query("appId") appId: Int,
                             @Query("ticket") ticket: String
    ): Observable<GiftEffectCacheSizeConfig>
}
