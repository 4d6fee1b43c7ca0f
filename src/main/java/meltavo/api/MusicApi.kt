/*
 * Declares Retrofit GET endpoints for music lists, audio effects, per-song download info and play
 * reporting. Each call takes its full request URL through @Url and appends its arguments as query
 * parameters. It returns an RxJava Observable that emits the parsed result type.
 */
package meltavo.api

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
     * 查询热歌榜 或 最新或 搜索结果
     *  page: 当前页,
        size: 页面大小,
        search: 搜索词,
        ticket: 票据/token,
        businessType: 业务类型
     */
    @GET
    fun queryMusicList(
        @Url host: String, @Query("page")page: Int,
        @Query("size")size: Int,
        @Query("search")search: String,
        @Query("ticket")ticket: String,
        @Query("bussinessType")businessType: Int
    ):Observable<QueryHotMusicResult>

    /**
     * Fetches the upload list with only the ticket as a query parameter. The response is parsed
     * into the same result type as queryMusicList.
     */
    @GET
    fun queryUploadList(
        @Url host: String, @Query("ticket") ticket: String
    ):Observable<QueryHotMusicResult>

    /**
     * Fetches audio effects with only the ticket, parsed into their own effect result type.
     */
    @GET
    fun queryAudioEffectList(
        @Url host: String, @Query("ticket") ticket: String
    ):Observable<QueryAudioEffectResult>

    /**
     * 查询声网音乐列表
     */
    @GET
    fun queryAgoraMusicList(
        @Url host: String, @Query("sid")sid: Long,
        @Query("ssid")ssid: Long,
        @Query("type")type: Int,
        @Query("keyword")keyword: String,
    ):Observable<QueryAgoraMusicListResult>

    /**
     * 查询音乐下载信息
     */
    @GET
    fun getAgoraMusicDownloadInfo(
        @Url host: String, @Query("songId")songId: Long,
        @Query("sid")sid: Long,
        @Query("ssid")ssid: Long
    ):Observable<GetAgoraMusicDownloadInfoResult>

    /**
     * 上报音乐播放
     */
    @GET
    fun reportAgoraMusicPlay(
        @Url host: String, @Query("songId")songId: Long,
        @Query("sid")sid: Long,
        @Query("ssid")ssid: Long
    ): Observable<BaseEntity>
}
