/*
 * Retrofit interface for voucher and recharge-activity queries. Each method takes its full request
 * address at call time through @Url, so the caller builds the URL, and each result arrives as an
 * RxJava Observable.
 */
package fennero.money.api

import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.InfoList
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface VoucherApi {
    @GET
    fun queryVoucherSwitch(@Url queryVoucherUrl: String): Observable<QueryVoucherSwitchResult>

    @GET
    fun getInfoList(@Url queryVoucherUrl: String): Observable<InfoList>

    @GET
    fun getBigRechargeActivityInfo(@Url queryVoucherUrl: String): Observable<GetBigRechargeActivityInfoResult>

    @GET
    fun queryValidVoucherList(
        @Url queryVoucherUrl: String,
        @Query("appId") appId: Int,
        @Query("subType") subType: Int,
        @Query("familyId") familyId: Int,
        @Query("ticket") ticket: String
    ): Observable<QueryValidVoucherListResult>

}
