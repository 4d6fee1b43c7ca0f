/*
 * Declares the Retrofit GET calls behind the live-room background music and audio effect lists.
 * Each method takes the full request address as its first argument through @Url, so no base path
 * is joined to it, and the remaining arguments become query parameters. Results arrive as RxJava
 * Observables of the parsed result types. The Agora calls identify the room by sid and ssid.
 */
package app.meltavo.api

import com.yy.common.meltavo.bean.GetAgoraMusicDownloadInfoResult
import com.yy.common.meltavo.bean.QueryAgoraMusicListResult
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.common.meltavo.bean.QueryHotMusicResult
import com.yy.core.room.protocol.BaseEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 直播间BGM音乐相关接口
 */
interface MusicService {

    /**
     * The server receives the literal key "bussinessType", so renaming the Kotlin parameter does
     * not change the request.
     */
    @GET
    fun queryMusicList(
        @retrofit2.http.Url host: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("search") search: String,
        @Query("ticket") ticket: String,
        @Query("bussinessType") businessType: Int
    ): Observable<QueryHotMusicResult>

    @GET
    fun queryUploadList(
        @retrofit2.http.Url host: String,
        @Query("ticket") ticket: String
    ): Observable<QueryHotMusicResult>

    @GET
    fun queryAudioEffectList(
        @retrofit2.http.Url host: String,
        @Query("ticket") ticket: String
    ): Observable<QueryAudioEffectResult>

    @GET
    fun queryAgoraMusicList(
        @retrofit2.http.Url host: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("type") type: Int,
        @Query("keyword") keyword: String
    ): Observable<QueryAgoraMusicListResult>

    @GET
    fun getAgoraMusicDownloadInfo(
        @retrofit2.http.Url host: String,
        @Query("songId") songId: Long,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<GetAgoraMusicDownloadInfoResult>

    /**
     * Only a BaseEntity comes back, so callers get no play-specific data.
     */
    @GET
    fun reportAgoraMusicPlay(
        @retrofit2.http.Url host: String,
        @Query("songId") songId: Long,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<BaseEntity>
}
