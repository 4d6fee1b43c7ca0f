/*
 * Retrofit GET whose full address comes from the url argument, with sid, ssid and roomTypeId added
 * as query parameters; it emits a nullable BaseEntity.
 */
package app.channel.room

import com.yy.core.room.protocol.BaseEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 房间类型接口
 */
interface RoomTypeApi {
    @GET
    fun updateRoomType(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("roomTypeId") roomTypeId: Int
    ): Observable<BaseEntity?>
}
