/*
 * Retrofit interface that searches families by keyword, sent as the keyWords query parameter, and
 * returns the response as an RxJava Observable.
 */
package app.money.api

import com.yy.mobile.plugin.fennero.ui.money.inter.SearchFamilyResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface FamilySearchService {
    @GET("/web/newfamily/internal/familyGoldenShell/searchFamily")
    fun querySearchFamily(@Query("keyWords") keyWords: String): Observable<SearchFamilyResp>
}
