/*
 * Retrofit endpoint that returns the AI music list as an Observable, fetched from a full URL given
 * on each call.
 */
package com.yy.mobile.plugin.fennero.core.aimusic

import com.yy.mobile.plugin.fennero.core.aimusic.bean.RequireAIMusicListResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface AIMusicApi {
    @GET
    fun requireAIMusicListByUid(@Url url: String): Observable<RequireAIMusicListResult>
}
