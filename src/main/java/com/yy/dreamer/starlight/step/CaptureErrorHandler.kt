/*
 * Logs a fixed capture warning when a resumed capture continuation gets cancelled.
 */
package com.yy.dreamer.starlight.step

import com.yy.mobile.util.log.Logger

internal object CaptureErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.warn("ScreenCapture#STARLIGHT#", "capture")
    }
}
