/*
 * Retrofit declarations of four GET endpoints for room detail, billboard headlines, gift wall and
 * act rank data. Each is keyed by a pair of ids and returned as an RxJava Observable, so no
 * request runs until it is subscribed.
 */
package room.honor

import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.DetailData
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.PrinoLiaItem
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.HeadLinesItem
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.HonorItem

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface RoomInfoApi {
    @GET("/room_manager/room_info")
    fun getDetail(@Query("sid") sid: Long,@Query("ssid") ssid: Long,): Observable<DetailData>

    @GET("/billboard/get_headlines")
    fun getHeadLines(@Query("sid") sid: Long,@Query("ssid") ssid: Long,): Observable<HeadLinesItem>

    @GET("/glory_hall/get_ting_gift_wall")
    fun getPrinoLiaDetail(@Query("sid") sid: Long,@Query("ssid") ssid: Long,): Observable<PrinoLiaItem>

    /**
     * Uses topSid and subSid as query names instead of sid and ssid.
     */
    @GET("/web/template/actResult/queryActRanks")
    fun getHonorDetail(@Query("topSid") topSid: Long,@Query("subSid") subSid: Long,): Observable<HonorItem>
}
