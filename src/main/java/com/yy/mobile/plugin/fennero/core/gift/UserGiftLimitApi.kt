package com.yy.mobile.plugin.fennero.core.gift

import com.yy.mobile.plugin.fennero.core.gift.bean.UserGiftLimitResponse
import com.yy.mobile.util.FileHashUtil
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface UserGiftLimitApi {


    /**
     * 获取用户礼物限额
     * @param authSign 鉴权(x-auth-sign)
     * @param ticket 秘钥
     * @param appid 应用id
     * @param usedChannel 频道id
     * @param opera 操作
     * @param quota 额度
     */
    @GET("gift/limitQuotaManage")
    fun getUserGiftLimit(
        @Header("x-auth-sign") authSign: String,
        @Query("ticket") ticket: String,
        @Query("appid") appid: Int = 2,
        @Query("usedChannel") usedChannel: Int = 0,
        @Query("opera") opera: Int = 20,
        @Query("quota") quota: Long = 0
    ): Observable<UserGiftLimitResponse>

    companion object {
        fun hashTurnover(uid: String): String =
            FileHashUtil.getMD5String(uid + "turnovernull")
    }
}
