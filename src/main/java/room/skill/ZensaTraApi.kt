package room.skill

import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.DetailData
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.TabData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 技能房对应的数据请求
 */
interface ZensaTraApi {
    // 技能房-房间信息
    @GET("/web/channel/skillcard/detail/ambiguous/getV2")
    fun getDetail(@Query("roomNo") roomNo: Long): Observable<DetailData>

    // 技能房-Tab列表信息
    @GET("/web/channel/skillcard/detail/ambiguous/tab/list2")
    fun getTabList(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<TabData>
}
