package com.yy.mobile.plugin.fennero.ui.components.channelslip

import app.channel.room.RoomController as RoomService
import com.yy.mobile.util.log.Logger

import ServiceLocator2.ServiceLocator

/**
 * Swipe is allowed only when upFlow is true and the cached room is not lorleno.
 */
class LorlenoSwipeInterceptor : SwipeInterceptor {

    override fun enableSwipe(upFlow: Boolean): Boolean {
        val service = ServiceLocator.getService(RoomService::class.java) as RoomService?
        val lorleno = service?.getCachedRoomDetailInfo()?.lorlenoChannel == true
        Logger.info(
            "SwipeEnableInterceptor",
            "enableSwipe upFLow:$upFlow lorleno:$lorleno"
        )
        return !lorleno && upFlow
    }
}
