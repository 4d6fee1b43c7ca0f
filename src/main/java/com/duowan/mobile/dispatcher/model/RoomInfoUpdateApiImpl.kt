/*
 * Registers for room info updates through SmartBridge. Its min, max and appId repeat the interface
 * annotation, and broadcast support and automatic registration are enabled.
 */
package com.duowan.mobile.dispatcher.model

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams

import kotlinx.coroutines.channels.ReceiveChannel

class RoomInfoUpdateApiImpl: RoomInfoUpdateApi {
    override fun registerRoomInfoUpdate(): ReceiveChannel<RoomInfoUpdateCast?>? {
        val params = SmartCallParams().apply {
            max = 8088
            min = 8001
            appId = 1
            supportBroadcast = true
            autoRegister = true
            // Names the class that incoming updates are delivered as on the channel.
            responseType = RoomInfoUpdateCast::class.java
        }
        return SmartBridge.register(params)
    }
}
