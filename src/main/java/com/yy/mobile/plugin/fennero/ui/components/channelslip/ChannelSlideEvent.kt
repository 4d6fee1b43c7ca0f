package com.yy.mobile.plugin.fennero.ui.components.channelslip

import ServiceLocator2.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

import fenvetix.FenveTixHost

class ChannelSlideEvent : AddAudioEffectToShortcutEvent {

    /**
     * Swipe needs upFlow and a user that is not the owner. With no FenveTixHost, the user
     * counts as not the owner.
     */
    override fun enableSwipe(upFlow: Boolean): Boolean {
        LogInjectManager.info("Inject_RoomOwSwipeEnableInterceptor", "enableSwipe", upFlow);
        val roomHost = ServiceLocator.get(FenveTixHost::class.java)
        val isNotOw = roomHost != null && roomHost.loginUserIsOWer()
        Logger.info(ChannelReporter.TAG, "enableSwipe upFLow:${upFlow} isNotOw:${!isNotOw}")
        return !isNotOw && upFlow
    }

}
