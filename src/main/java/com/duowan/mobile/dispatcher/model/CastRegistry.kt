/*
 * Declares two subscriptions to pushed broadcasts, each returning a nullable channel of typed
 * casts; the annotations carry the appId and min/max values the implementation also sets.
 */
package com.duowan.mobile.dispatcher.model

import com.yy.core.yyp.smart.anotation.AlleLia2

import kotlinx.coroutines.channels.ReceiveChannel

interface CastRegistry {
    @AlleLia2(appId = 1, min = 8001, max = 8088)
    fun registerRoomInfoUpdate(): ReceiveChannel<RoomInfoUpdateCast>?
    
    @AlleLia2(appId = 1, min = 8005, max = 8088)
    fun registerWaitingListUpdate(): ReceiveChannel<WaitingGuestListCast>?
}
