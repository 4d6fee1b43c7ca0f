/*
 * Retrofit interface making one GET to a caller-supplied full URL and emitting the parsed
 * RequireTransformTTSResult as an RxJava Observable.
 */
package com.yy.mobile.plugin.fennero.core.tts

import com.yy.mobile.plugin.fennero.core.tts.bean.RequireTransformTTSResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

interface TtsApi {

    @GET
    fun requireTransformTTS(@Url url: String): Observable<RequireTransformTTSResult>

}
