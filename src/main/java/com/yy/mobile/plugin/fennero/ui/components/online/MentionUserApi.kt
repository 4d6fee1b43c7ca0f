/*
 * Retrofit GET call whose full address is given by url at each call; sid, ssid and page are sent
 * as query parameters, with page sent under the name nextCursor.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import io.reactivex.Observable
import mentionuser.MentionUserListResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 弹幕@列表
 */
interface MentionUserApi {

    @GET
    fun getMentionUserList(
        @Url url: String,
        @Query("sid") sid: Long,
        @Query("ssid") ssid: Long,
        @Query("nextCursor") page: Int
    ): Observable<MentionUserListResponse>
}
