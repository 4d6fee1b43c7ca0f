/*
 * Retrofit service with one GET call whose full URL is given per call, emitting the parsed result
 * as an RxJava Observable.
 */
package app.legacy;

import com.yy.mobile.plugin.fennero.ui.money.item.GetRechargeResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RechargeApi {

    @GET
    Observable<GetRechargeResult> getRechargeInfo(@Url String url);
}
