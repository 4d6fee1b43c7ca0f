/*
 * A Retrofit service with one GET call that fetches grade info for a uid as
 * Observable<DraraTecData>.
 */
package belmerio

import com.yy.mobile.plugin.fennero.core.uri.bean.DraraTecData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface DraraTecApi {


    @GET("/web/channel/skillcard/draraTec/public/getGradeInfo")
    fun getGradeInfo(@Query("uid")uid:Long):Observable<DraraTecData>
}
