/*
 * Retrofit service for UGC live room endpoints. Each call returns an RxJava Observable of its
 * response entity, so no request is sent until it is subscribed. Paths start with a slash, so
 * Retrofit resolves them against the host of its base URL. Every method except markRedDotReadReq
 * sends its arguments as query parameters.
 */
package obbevia

import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.GetRedDotSResp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.GetUgcLiveSwitchResp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.MarkRedDotReadReq
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.MarkRedDotReadResp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserRsp
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfoRsp
import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UgcLiveRoomApi {


    /**
     * The sid argument goes out under the query name roomId, not sid.
     */
    @GET("/web/channel/skillcard/internal/getTopicInfo")
    fun getTopicInfo(@Query("roomId") sid: Long): Observable<ObbeViaTopicInfoRsp>

    @GET("/web/channel/skillcard/group/ambiguous/userList")
    fun queryGroupChatUserList(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<UgcGroupUserRsp>

    @GET("/web/channel/skillcard/game/ugc/internal/getUgcLiveSwitch")
    fun getUgcLiveRoomSwitchReq(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<GetUgcLiveSwitchResp>

    /**
     * moduleIds travels as a single query string, so any joining of several ids is left to the
     * caller.
     */
    @GET("/web/channel/skillcard/game/ugc/internal/redDots/query")
    fun queryRedDotsReq(@Query("moduleIds") moduleIds: String): Observable<GetRedDotSResp>

    /**
     * This is the only POST in the service, and the configured converter serializes the request
     * object as the body.
     */
    @POST("/web/channel/skillcard/game/ugc/internal/redDots/read")
    fun markRedDotReadReq(@Body req: MarkRedDotReadReq): Observable<MarkRedDotReadResp>

    /**
     * 设置座位数目
     */
    @GET("/web/channel/skillcard/setting/internal/setSeatCount")
    fun setObbeViaSeatCount(
        @Query("roomNo") roomNo: Long,
        @Query("seatCount") seatCount: Int
    ): Observable<BaseEntity>

}
