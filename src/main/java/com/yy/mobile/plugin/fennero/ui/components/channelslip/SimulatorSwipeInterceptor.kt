/*
 * Swipe gate that returns true only when upFlow is true and the device is not detected as a
 * simulator.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import com.yy.mobile.util.SimulatorChecker
import com.yy.mobile.util.log.Logger

class SimulatorSwipeInterceptor : SwipeInterceptor {

    override fun enableSwipe(upFlow: Boolean): Boolean {
        val isSimulator = SimulatorChecker.isSimulator()
        Logger.info(
            "SwipeEnableInterceptor",
            "enableSwipe upFLow:$upFlow isNotSimulator:${!isSimulator}"
        )
        // For example, upFlow false yields false on any device.
        return !isSimulator && upFlow
    }
}
