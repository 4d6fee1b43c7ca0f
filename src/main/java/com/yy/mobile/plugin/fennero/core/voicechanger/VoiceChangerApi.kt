/*
 * Declares Retrofit GET calls for voice changer data. Each call takes its full request address
 * from the caller through @Url and returns an RxJava Observable of the parsed response. sid and
 * ssid are added as query parameters.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import com.yy.mobile.plugin.fennero.core.voicechanger.entity.QueryRoomVoiceChangerListResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsResp

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 变声器业务接口
 */
interface VoiceChangerApi {

    /**
     * Fetches the room's per-user list for the given sid and ssid; each entry pairs a uid with
     * that user's option.
     */
    @GET
    fun queryRoomVoiceChangerList(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<QueryRoomVoiceChangerListResp>

    /**
     * 获取音效列表、变声器列表
     */
    @GET
    fun getVoiceChangerOptions(
        @Url url: String
    ): Observable<VoiceChangerOptionsResp>

    /**
     * Sends voiceChangerId, sid and ssid as query parameters; the response class declares no
     * fields of its own.
     */
    @GET
    fun setVoiceChangerId(
        @Url url: String,
        @Query("voiceChangerId") voiceChangerId: Int,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<SetSelectVoiceChangerResp>
}
