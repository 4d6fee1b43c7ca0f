/*
 * Retrofit service whose single GET takes its full request URL from the caller.
 */
package app.game.api

import com.yy.mobile.plugin.fennero.core.game.bean.UserAttentionResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

interface UserAttentionApi {
    @GET
    fun queryUserAttentionUids(@Url url: String): Observable<UserAttentionResp>
}
