/*
 * Holds the frame-rate monitor thresholds. Each has a default that applies when the value is
 * omitted at construction.
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
data class FrameRateMonitorConfigEntity(
    val fpsOpen: Int = 0,

    val lowFPSTimeThreshold: Int = 5,

    val lowFpsCount: Int = 300,

    val normalDeviceFps: Double = 0.3,

    val timeWindowSec: Int = 60,

    val lowFpsLimited: Int = 42
) {
    /**
     * Lists timeWindowSec last, after lowFpsLimited, which differs from the declaration order.
     */
    override fun toString(): String {
        return "FrameRateMonitorConfigEntity(fpsOpen=$fpsOpen, lowFPSTimeThreshold=$lowFPSTimeThreshold, " +
            "lowFpsCount=$lowFpsCount, normalDeviceFps=$normalDeviceFps, lowFpsLimited=$lowFpsLimited, " +
            "timeWindowSec=$timeWindowSec)"
    }
}
