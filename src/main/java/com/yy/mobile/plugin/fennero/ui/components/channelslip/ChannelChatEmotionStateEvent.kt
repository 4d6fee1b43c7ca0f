/*
 * Vetoes vertical room swiping on a device detected as a simulator and passes upFlow through on
 * any other device.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.SimulatorDetector
import com.yy.mobile.util.log.Logger

class ChannelChatEmotionStateEvent : AddAudioEffectToShortcutEvent {

    override fun enableSwipe(upFlow: Boolean): Boolean {
        LogInjectManager.info("Inject_SimulatorSwipeEnableInterceptor", "enableSwipe", upFlow);
        // Holds the isSimulator() result as is; the log and the return both negate it, so a
        // simulator always yields false.
        val isNotSimulator = SimulatorDetector.isSimulator()
        Logger.info(ChannelReporter.TAG, "enableSwipe upFLow:${upFlow} isNotSimulator:${!isNotSimulator}")
        return !isNotSimulator && upFlow
    }
}
