/*
 * Declares Retrofit GET endpoints whose full URL is passed per call, each returning an RxJava
 * Observable of one parsed response type.
 */
package fenriRio

import com.solvario.giftlib.core.tips.fenririo.DrareDexCompereResp
import com.solvario.giftlib.core.tips.fenririo.DrareDexGiftIdResp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface DrareDexService {

    @GET
    fun queryDrareDexCompereList(@Url url: String):Observable<DrareDexCompereResp>

    @GET
    //礼物id从这个接口获得
    fun queryDrareDexGiftList(@Url url: String):Observable<DrareDexGiftIdResp>
}
