package com.solvario.giftlib.core.tips

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 道具称号
 */
interface PropTitleApi {
    /**
     * 获取道具称号信息
     */
    @GET("/web/props_title/info")
    fun getDetail(@Query("propsId") propsId: Long): Observable<JalraVik>
}
