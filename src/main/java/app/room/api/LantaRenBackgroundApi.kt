/*
 * Retrofit GET endpoints for room backgrounds; each call takes its full address through @Url and
 * returns an RxJava Observable.
 */
package app.room.api

import com.yy.mobile.plugin.fennero.core.lantaren.bean.ChangeRoomBackgroundResult
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomBackgroundResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface LantaRenBackgroundApi {

    /**
     * Sends roomId, bgId and bgType as query parameters on the supplied url.
     */
    @GET
    fun changeLantaRenBackground(
        @Url url: String,
        @Query("roomId") roomId: Long,
        @Query("bgId") backgroundId: Long,
        @Query("bgType") backgroundType: Int
    ): Observable<ChangeRoomBackgroundResult>

    @GET
    fun reqRoomBackgroundListV3(@Url url: String): Observable<QueryRoomBackgroundResult>

}
