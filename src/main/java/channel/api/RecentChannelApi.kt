/*
 * Declares a Retrofit endpoint that fetches a RecentChannelEntity, emitted once through an RxJava
 * Observable.
 */
package channel.api

import com.yy.mobile.plugin.fennero.ui.components.channelside.bean.RecentChannelEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RecentChannelApi {

    @GET
    fun queryRecentChannelList(
        @Url url: String,
        @Query("topSid") topSid: Long
    ): Observable<RecentChannelEntity>
}
