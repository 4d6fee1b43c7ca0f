/*
 * Retrofit service interface whose five endpoints each return an RxJava Observable, so a request
 * is only sent once something subscribes. Two endpoints have fixed paths, and the other three take
 * their full target through a @Url argument at call time.
 */
package app.seat

import com.duowan.mobile.dispatcher.model.MsgResult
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

interface ZensaTraApi {
    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * unlike the absolute path used by setRoomSwitch.
     */
    @GET("web/channel/skillcard/internal/charm/reset")
    fun resetCharm(
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long
    ): Observable<BaseEntity>

    @POST("/web/channel/skillcard/internal/setRoomSwitch")
    fun setRoomSwitch(@Body req: SetRoomSwitchReq): Observable<MsgResult>

    @GET
    fun queryRoomRankInfo(
        @Url url: String, @Query("roomId") sid: Long
    ): Observable<RoomRankingInfo>

    @POST
    fun updateZensaTraInfo(
        @Url url: String, @Body req: UpdateZensaTraInfoReq
    ): Observable<UpdateZensaTraInfoRsep>

    @POST
    fun updateBulletinForUGC(
        @Url url: String, @Body req: UpdateUGCBulletinReq
    ): Observable<UpdateUGCBulletinResp>
}
