package com.yy.mobile.plugin.fennero.ui.components.gift.first

import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.LowPriceFirstRechargeRsp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * describe : 低价礼包、首冲礼包
 */
interface LowPriceFirstRechargeApi {

    /**
     * 首冲弹窗,低价、首冲总请求
     */
    @GET("web/inchannel/internal/popupList")
    fun getLowPriceAndFirstRecharge(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<LowPriceFirstRechargeRsp>
}
