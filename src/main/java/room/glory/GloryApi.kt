package room.glory

import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.DetailData
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.PrinoLiaItem
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.HeadLinesItem
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean.HonorItem

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 荣耀大厅对应的数据请求
 */
interface GloryApi {
    // 荣耀大厅-房间信息
    @GET("/room_manager/room_info")
    fun getDetail(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<DetailData>

    // 荣耀大厅-礼物墙信息
    @GET("/glory_hall/get_ting_gift_wall")
    fun getPrinoLiaDetail(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<PrinoLiaItem>

    // 荣耀大厅-榜单头部信息
    @GET("/billboard/get_headlines")
    fun getHeadLines(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<HeadLinesItem>

    // 荣耀大厅-活动榜单信息
    @GET("/web/template/actResult/queryActRanks")
    fun getHonorDetail(@Query("topSid") topSid: Long, @Query("subSid") subSid: Long): Observable<HonorItem>
}
