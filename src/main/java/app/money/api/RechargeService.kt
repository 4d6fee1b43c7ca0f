/*
 * Retrofit interface for recharge GET requests where each caller passes the full URL through @Url,
 * so no fixed path is declared here. Responses arrive as RxJava Observables.
 */
package app.money.api

import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.InfoList
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RechargeService {
    @GET
    fun getInfoList(@Url url: String): Observable<InfoList>

    @GET
    fun getBigRechargeActivityInfo(@Url url: String): Observable<GetBigRechargeActivityInfoResult>

    @GET
    fun queryVoucherSwitch(@Url url: String): Observable<QueryVoucherSwitchResult>

    /**
     * The voucher list call appends appId, subType, familyId and ticket as query parameters to the
     * given URL.
     */
    @GET
    fun queryValidVoucherList(
        @Url url: String,
        @Query("appId") appId: Int,
        @Query("subType") subType: Int,
        @Query("familyId") familyId: Int,
        @Query("ticket") ticket: String
    ): Observable<QueryValidVoucherListResult>
}
