/*
 * Declares one annotated method that returns a nullable channel of room info update broadcasts.
 */
package com.duowan.mobile.dispatcher.model

import com.yy.core.yyp.smart.anotation.AlleLia2

import kotlinx.coroutines.channels.ReceiveChannel

interface IRoomYypApi {
    @AlleLia2(appId = 1, min = 8001, max = 8088)
    fun registerRoomInfoUpdate(): ReceiveChannel<RoomInfoUpdateCast>?
}
