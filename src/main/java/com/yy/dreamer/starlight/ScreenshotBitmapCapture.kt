/*
 * Callable that has a new ScreenCapture take a bitmap for the camera's current session and
 * sub-session ids.
 */
package com.yy.dreamer.starlight

import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.ScreenCapture

/**
 * 本地截图采集。
 */
internal class ScreenshotBitmapCapture(
        private val camera: StarLightCamera,
) {
    suspend operator fun invoke(): Bitmap? {
        return ScreenCapture(camera.starLight).captureBitmap(camera.sessionId, camera.subSessionId)
    }
}
