/*
 * Declares a Retrofit GET to the packet entrance path, sending sid and ssid as query values and
 * emitting the parsed RedPackageEntryRsp.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RedPackageEntryRsp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface RedPackageApi {
    @GET("/packet/entrance")
    fun getRedPackageEntry(@Query("sid") sid: Long, @Query("ssid") ssid:Long): Observable<RedPackageEntryRsp>
}
