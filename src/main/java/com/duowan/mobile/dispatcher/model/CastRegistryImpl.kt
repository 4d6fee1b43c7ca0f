/*
 * Builds each subscription as a SmartRequest with a fixed appId, a min/max pair, broadcast and
 * sticky flags and a response class. It then hands the request to RequestSender.register and
 * returns that channel unchanged, null included.
 */
package com.duowan.mobile.dispatcher.model

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

import kotlinx.coroutines.channels.ReceiveChannel

class CastRegistryImpl : CastRegistry {
    override fun registerRoomInfoUpdate(): ReceiveChannel<RoomInfoUpdateCast>? {
        val request = SmartRequest().apply {
            max = 8088
            min = 8001
            this.appId = 1
            isBroadcast = true
            isSticky = true
            // This class is the same type passed to register, so the request and the channel's
            // element type agree.
            responseClass = RoomInfoUpdateCast::class.java
        }
        return RequestSender.register<RoomInfoUpdateCast>(request)
    }
    
    override fun registerWaitingListUpdate(): ReceiveChannel<WaitingGuestListCast>? {
        val request = SmartRequest().apply {
            max = 8088
            // Only this lower bound differs from the room-info request: 8005 here against 8001
            // there, with 8088 as the upper bound in both.
            min = 8005
            this.appId = 1
            isBroadcast = true
            isSticky = true
            responseClass = WaitingGuestListCast::class.java
        }
        return RequestSender.register<WaitingGuestListCast>(request)
    }
}
