/*
 * Focuses the room through the room service and, only after that succeeds, subscribes to
 * "barguide".
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import app.channel.room.RoomController as RoomService
import app.ixridor.GalraTraApi as ChannelFeatures

/**
 * The object is itself a () -> Unit, so it can be passed wherever a no-argument callback is
 * expected.
 */
object FocusClickAction : () -> Unit {
    override fun invoke() {
        subscribeBarGuide()
    }

    fun subscribeBarGuide() {
        val channelService = ServiceLocator2.ServiceLocator.getService(RoomService::class.java)
        // If no room service is found, nothing is focused or subscribed.
        if (channelService != null) {
            channelService.focusRoom(true, onSuccess = {
                var channelFeatures = ServiceLocator2.ServiceLocator.getService(ChannelFeatures::class.java) as ChannelFeatures
                channelFeatures.subscribe("barguide")
            })
        }

    }
}
