/*
 * Swipe gate that returns true only when upFlow is true and the logged-in user is not the owner.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import fenvetix.FenveTixHost as SwipeAbilityApi
import com.yy.mobile.util.log.Logger

import ServiceLocator2.ServiceLocator

class NotOwnerSwipeInterceptor : SwipeInterceptor {

    override fun enableSwipe(upFlow: Boolean): Boolean {
        // The cast is to a non-null type, so a null service lookup throws here instead of
        // disabling swipe.
        val isOwner = (ServiceLocator.getService(SwipeAbilityApi::class.java) as SwipeAbilityApi).loginUserIsOWer()
        val enable = !isOwner && upFlow;
        Logger.info(
            "SwipeEnableInterceptor",
            "enableSwipe upFLow:$upFlow isNotOw:${!isOwner}"
        )
        return enable
    }
}
