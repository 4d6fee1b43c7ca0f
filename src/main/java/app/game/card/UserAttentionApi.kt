/*
 * Retrofit interface whose single GET call takes its whole address from the url argument and emits
 * a UserAttentionResp.
 */
package app.game.card

import com.yy.mobile.plugin.fennero.core.game.bean.UserAttentionResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 自己的关注
 */
interface UserAttentionApi {

    @GET
    fun queryUserAttentionUids(@Url url: String): Observable<UserAttentionResp>

}
