/*
 * Retrofit API that sends a GET to a caller-supplied URL with sid, ssid and roomTypeId query
 * parameters.
 */
package app.room.core

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RoomTypeService
{
    @GET
    fun updateRoomType(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("roomTypeId") roomTypeId: Int
    ): Observable<BaseEntity>
}
