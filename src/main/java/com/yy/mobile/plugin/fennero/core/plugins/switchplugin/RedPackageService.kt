/*
 * Retrofit interface that GETs /packet/entrance with sid and ssid query parameters and emits the
 * RedPackageEntryRsp through an RxJava Observable.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RedPackageEntryRsp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface RedPackageService {
    @GET("/packet/entrance")
    fun getRedPackageEntry(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<RedPackageEntryRsp>
}
