/*
 * Service contract over the online user endpoints. It takes no channel ids, so the implementation
 * must supply them. The three queries return Observables, and two getters return cached values
 * directly.
 */
package com.yy.mobile.plugin.fennero.core.online

import ServiceLocator2.BaseGameApi

import com.yy.core.room.play.OnLineUserInfosV2
import com.yy.core.room.play.OnlineTopUserInfosRes
import com.yy.core.room.play.TopUserInfo

import io.reactivex.Observable

import okhttp3.ResponseBody

interface OnlineUserDataSource : BaseGameApi {

    fun queryOnlineUsers(query: String): Observable<OnLineUserInfosV2>
    fun queryTopOnlineUsers(): Observable<OnlineTopUserInfosRes>
    fun queryOnlineUsersInfo(uids: List<Long>): Observable<ResponseBody>

    fun getCacheOnLineNum(): Int

    fun getCacheOnlineUserWithNoble():MutableList<TopUserInfo>

}
