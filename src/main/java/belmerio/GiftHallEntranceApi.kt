/*
 * A Retrofit service with one GET call that fetches a uid's gift-hall entrance data as an RxJava
 * Observable.
 */
package belmerio

import com.yy.mobile.plugin.fennero.core.uri.bean.WeekGiftShowEntranceData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface GiftHallEntranceApi {

    @GET("/web/giftshow/ambiguous/getUserEntranceV2")
    fun getGiftHallEntrance(@Query("uid")uid:Long):Observable<WeekGiftShowEntranceData>
}
