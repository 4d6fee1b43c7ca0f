/*
 * Declares a subscription to room info updates that are delivered as a coroutine channel of
 * nullable items.
 */
package com.duowan.mobile.dispatcher.model

import com.yy.core.yyp.smart.anotation.AlleLia2

import kotlinx.coroutines.channels.ReceiveChannel

interface RoomInfoUpdateApi {
    @AlleLia2(min = 8001, max = 8088, appId = 1)
    fun registerRoomInfoUpdate(): ReceiveChannel<RoomInfoUpdateCast?>?
}
