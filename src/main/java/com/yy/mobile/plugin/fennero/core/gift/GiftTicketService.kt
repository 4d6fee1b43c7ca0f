/*
 * Declares a Retrofit GET whose full address is passed on each call, sends appid and ticket as
 * query parameters, and emits the parsed ticket response as an Observable.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketRsp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GiftTicketService {
    /**
     * 查询用户礼物Ticket
     *
     * @param url 请求地址
     * @param appId 应用ID
     * @return Observable<GiftTicketRsp>
     */
    @GET
    fun queryGiftTicket(
        @Url url: String,
        @Query("appid") appId: Int,
        @Query("ticket") ticket: String
    ): Observable<GiftTicketRsp>
}
