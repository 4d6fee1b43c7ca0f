/*
 * Retrofit GET calls for a room's ranking, its seat wait queue and a game tag slogan, each given
 * its address through @Url and returning an RxJava Observable.
 */
package app.room.api

import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayGameTag
import com.yy.mobile.plugin.fennero.core.lantaren.bean.QueryRoomSeatWaitListInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

@Deprecated("后续不要再新增接口在该处")
interface RoomInfoApi {
    //查询房间榜单
    @GET
    fun queryRoomRankInfo(
        @Url url: String,
        @Query("sid") sid: Long
    ): Observable<RoomRankingInfo>


    //查询排麦等待列表
    @GET
    fun queryRoomWaitList(
        @Url url: String,
        @Query("topSid") topSid: Long,
        @Query("subSid") subSid: Long,
        @Query("ticket") ticket: String
    ): Observable<QueryRoomSeatWaitListInfo>

    /**
     * Unlike the other methods, url is nullable here, and gameId is sent as a query parameter.
     */
    @GET
    fun getFindPlayGameTagSlogan(
        @Url url: String?,
        @Query("gameId") gameId: Int
    ): Observable<FindPlayGameTag>
}
