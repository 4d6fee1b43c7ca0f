package com.yy.mobile.plugin.fennero.ui.components.channelslip

import ServiceLocator2.ServiceLocator

import app.channel.room.RoomController

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

class BezierEvaluator : AddAudioEffectToShortcutEvent {

    /**
     * Swipe is allowed only for upFlow outside lorlenoChannel rooms. A missing controller or room
     * detail counts as not lorleno.
     */
    override fun enableSwipe(upFlow: Boolean): Boolean {
        LogInjectManager.info("Inject_LorlenoSwipeEnableInterceptor", "enableSwipe", upFlow);
        val roomController = ServiceLocator.get(RoomController::class.java)
        val lorlenoChannel = roomController?.getCachedRoomDetailInfo()?.lorlenoChannel
                ?: false
        Logger.info(ChannelReporter.TAG, "enableSwipe upFLow:${upFlow} lorleno:${lorlenoChannel}")
        return !lorlenoChannel && upFlow
    }
}
