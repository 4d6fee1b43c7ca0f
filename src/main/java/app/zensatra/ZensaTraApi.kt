/*
 * Declares Retrofit HTTP calls for a room: a switch setting, bulletin and info updates, a rank
 * query and a charm reset, each returned as an RxJava Observable. Two use fixed paths; the other
 * three take their full endpoint from the caller through @Url.
 */
package app.zensatra

import com.duowan.mobile.dispatcher.model.Result2
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SetRoomSwitchReq
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateZensaTraInfoReq
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateZensaTraInfoRsep
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinReq
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * setRoomSwitch's path starts with a slash, so Retrofit resolves it against the host root, while
 * resetCharm's relative path is appended under the base URL's path.
 */
interface ZensaTraApi {

    /**
     * 设置房间开关
     */
    @POST("/web/channel/skillcard/internal/setRoomSwitch")
    fun setRoomSwitch(@Body req: SetRoomSwitchReq): Observable<Result2>

    /**
     * 更新UGC房间公告
     */
    @POST
    fun updateBulletinForUGC(@Url url: String, @Body req: UpdateUGCBulletinReq): Observable<UpdateUGCBulletinResp>


    /**
     * 更新技能房信息
     */
    @POST
    fun updateZensaTraInfo(@Url url: String, @Body req: UpdateZensaTraInfoReq): Observable<UpdateZensaTraInfoRsep>


    /**
     * 查询房间排行信息
     */
    @GET
    fun queryRoomRankInfo(@Url url: String, @Query("roomId") sid: Long): Observable<RoomRankingInfo>


    /**
     * 重置魅力值
     */
    @GET("web/channel/skillcard/internal/charm/reset")
    fun resetCharm(@Query("sid") sid: Long,@Query("ssid") ssid: Long): Observable<BaseEntity>


}
