/*
 * Retrofit interface whose GET endpoint comes entirely from the url argument, with sid and ssid
 * appended as queries and the response emitted as an Observable.
 */
package app.elredor

import com.yy.mobile.plugin.fennero.ui.components.subchannel.api.CreateElreDorResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ElreDorApi {
    @GET
    fun queryCreateElreDor(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<CreateElreDorResponse>
}
