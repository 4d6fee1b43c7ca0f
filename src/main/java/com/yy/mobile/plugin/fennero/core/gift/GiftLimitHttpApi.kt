/*
 * A Retrofit interface with one GET call that returns the user's gift limit as an RxJava
 * Observable, plus a helper that builds the key the call queries by.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.mobile.plugin.fennero.core.gift.bean.UserGiftLimitResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 用户送礼限额（充值服务）：是否开启限额、是否在公屏提醒
 */
interface GiftLimitHttpApi {

    @GET("user/giftLimit")
    fun fetchUserGiftLimit(
        @Query("key") key: String,
        @Query("ticket") ticket: String
    ): Observable<UserGiftLimitResponse>

    /**
     * For example, buildKey("123") gives "giftLimit_123".
     */
    companion object {
        /** 查询某个用户限额的 key */
        fun buildKey(uid: String): String = "giftLimit_$uid"
    }
}
