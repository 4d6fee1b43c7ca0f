/*
 * Retrofit endpoint that returns an RxJava Observable of JalraVik for the given props id.
 */
package com.solvario.giftlib.core.tips

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface JalraVikService {

    @GET("/web/props_title/info")
    fun getDetail(@Query("propsId") propsId:Long):Observable<JalraVik>
}
