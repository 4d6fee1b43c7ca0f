/*
 * Declares Retrofit GET endpoints for music search, uploaded tracks, audio effects, and Agora
 * music search, play reporting and download info. Each method takes the full request URL through
 * @Url, which replaces Retrofit's base URL, and appends its parameters as query strings. Each
 * returns an RxJava Observable, so the request runs only when subscribed.
 */
package live.bgm.api

import com.yy.common.meltavo.bean.GetAgoraMusicDownloadInfoResult
import com.yy.common.meltavo.bean.QueryAgoraMusicListResult
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.common.meltavo.bean.QueryHotMusicResult
import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface MusicApi {
    /**
     * Query keys are sent exactly as written, including "bussinessType", so renaming the Kotlin
     * parameter is harmless but changing the annotation string changes the request.
     */
    @GET
    fun queryMusicList(
        @Url host: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("search") search: String,
        @Query("ticket") ticket: String,
        @Query("bussinessType") bussinessType: Int
    ): Observable<QueryHotMusicResult>

    /**
     * queryUploadList shares the QueryHotMusicResult type with queryMusicList, so both are parsed
     * into the same model.
     */
    @GET
    fun queryUploadList(
        @Url host: String,
        @Query("ticket") ticket: String
    ): Observable<QueryHotMusicResult>

    @GET
    fun queryAudioEffectList(
        @Url host: String,
        @Query("ticket") ticket: String
    ): Observable<QueryAudioEffectResult>

    // Agora bgm 搜索音乐列表
    @GET()
    fun queryAgoraMusicList(
        @Url host: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("type") type: Int,
        @Query("keyword") keyword: String
    ): Observable<QueryAgoraMusicListResult>

    /**
     * The play report returns only a BaseEntity, so callers get a status wrapper and no song data.
     */
    @GET()
    fun reportAgoraMusicPlay(
        @Url host: String, @Query("songId") songId: Long,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
    ): Observable<BaseEntity>

    /**
     * The song is identified by songId together with the sid and ssid values, all sent as query
     * parameters.
     */
    @GET()
    fun getAgoraMusicDownloadInfo(
        @Url host: String,
        @Query("songId") songId: Long,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
    ): Observable<GetAgoraMusicDownloadInfoResult>

}
