/*
 * Suspending handlers for game info from a RoomInfoUpdateCast or a nullable RoomInfoResp; by
 * default expired data is not ignored and clearData does nothing.
 */
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast

interface GameInfoHandler {
    suspend fun onReceiveGameInfo(roomInfoUpdateCast: RoomInfoUpdateCast)

    suspend fun onReceiveGameInfo(roomInfoResp: RoomInfoResp?)

    fun isIgnoreExpiredData(): Boolean {
        return false
    }

    fun clearData(){

    }
}
