/*
 * Declares the frame-rate monitor config read from the channel_monitor_config property. data stays
 * null until it is filled, and toString then yields "null".
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "BssFrameRateMonitorConfig")
class FrameRateMonitorConfig {

    @BssValue(property = "channel_monitor_config")
    var data: FrameRateMonitorConfigEntity? = null

    override fun toString(): String {
        return data.toString()
    }
}
