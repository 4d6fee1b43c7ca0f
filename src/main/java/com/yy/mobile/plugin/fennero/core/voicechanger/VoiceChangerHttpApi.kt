/*
 * Declares a Retrofit interface of three GET requests for voice-changer options, the channel's
 * voice changers in use, and setting the channel's voice changer. Each request takes its full URL
 * at call time through @Url, so no fixed path is declared here. Retrofit appends every @Query
 * argument to that URL. Each call returns an RxJava Observable of its parsed response type.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import com.yy.mobile.plugin.fennero.core.voicechanger.entity.QueryRoomVoiceChangerListResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsResp
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface VoiceChangerHttpApi {

    /**
     * 获取变声选项
     */
    @GET
    fun getVoiceChangerOptions(@Url url: String): Observable<VoiceChangerOptionsResp>

    /**
     * 获取正在使用的变声ID
     */
    @GET
    fun queryRoomVoiceChangerList(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<QueryRoomVoiceChangerListResp>

    /**
     * 设置频道变声
     */
    @GET
    fun setVoiceChangerId(
        @Url url: String,
        @Query("voiceChangerId") voiceChangerId: Int,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<SetSelectVoiceChangerResp>

}
