/*
 * Retrofit GET service: the caller supplies the full URL via @Url, and appid and ticket are added
 * as query parameters.
 */
package app.gift.api

import com.yy.mobile.plugin.fennero.core.gift.bean.GiftTicketRsp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GiftTicketApi {
    @GET("")
    fun queryGiftTicket(
        @Url url: String,
        @Query("appid") appId: Int,
        @Query("ticket") ticket: String,
    ): Observable<GiftTicketRsp>
}
