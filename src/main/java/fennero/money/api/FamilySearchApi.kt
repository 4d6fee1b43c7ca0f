/*
 * Retrofit GET that searches families by keyword on a fixed path and emits the parsed response as
 * an RxJava Observable.
 */
package fennero.money.api

import com.yy.mobile.plugin.fennero.ui.money.inter.SearchFamilyResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface FamilySearchApi {

    @GET("/web/newfamily/internal/familyGoldenShell/searchFamily")
    fun querySearchFamily(@Query("keyWords") keyWords: String): Observable<SearchFamilyResp>
}
