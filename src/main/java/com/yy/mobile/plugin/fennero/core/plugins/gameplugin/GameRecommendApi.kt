/*
 * Retrofit interface with one GET request whose full address comes from the url argument through
 * @Url. roomType is appended as a query parameter, and the result arrives as an RxJava Observable.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameList

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GameRecommendApi {

    //获取推荐的游戏列表
    @GET
    fun getGameRecommendList(
        @Url url: String?,
        @Query("roomType") roomType: Int
    ): Observable<RecommendGameList>

}
