/*
 * Retrofit GET declarations for skill card data: a detail keyed by room number and a tab list
 * keyed by sid and ssid, each as an RxJava Observable.
 */
package room.skillcard

import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.DetailData
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.TabData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface SkillCardApi {
    @GET("/web/channel/skillcard/detail/ambiguous/getV2")
    fun getDetail(@Query("roomNo") roomNo: Long): Observable<DetailData>
    @GET("/web/channel/skillcard/detail/ambiguous/tab/list2")
    fun getTabList(@Query("sid") sid: Long,@Query("ssid") ssid: Long,): Observable<TabData>
}
