/*
 * Declares Retrofit GET calls for a room's contribution rankings. Each call returns an RxJava
 * Observable of RoomContributionEntity.
 */
package app.room.contribution

import com.yy.mobile.plugin.fennero.core.billboard.entity.RoomContributionEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RoomContributionApi {

    /**
     * 查询贡献周榜
     */
    @GET
    fun queryRoomContribution7Day(
        @Url url: String,
        @Query("sid") topSid: Long,
        @Query("ssid") subSid: Long,
        @Query("business_type") businessType: String
    ): Observable<RoomContributionEntity>

    /**
     * 查询贡献日榜
     */
    @GET
    fun queryRoomContributionDaily(
        @Url url: String,
        @Query("sid") topSid: Long,
        @Query("ssid") subSid: Long
    ): Observable<RoomContributionEntity>
}
