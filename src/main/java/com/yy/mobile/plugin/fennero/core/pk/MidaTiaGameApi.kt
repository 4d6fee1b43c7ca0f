package com.yy.mobile.plugin.fennero.core.pk

import com.yy.mobile.plugin.fennero.core.pk.bean.GetMidaTiaKeyInfoEntity
import com.yy.mobile.plugin.fennero.core.pk.bean.StopMidaTiaGameEntity

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 团战 PK 的 HTTP 接口（玩法服务）
 */
interface MidaTiaGameApi {
    /** 当前房间团战 PK 的关键信息 */
    @GET("api/room/midatia/keyInfo")
    fun getKeyInfo(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Call<GetMidaTiaKeyInfoEntity>

    /** 结束当前房间的团战 PK */
    @GET("api/room/midatia/stop")
    fun stopGame(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Call<StopMidaTiaGameEntity>
}
