/*
 * Callable that passes the cache value and both camera session ids to a new ScreenCapture; the
 * bitmap may be null.
 */
package com.yy.dreamer.starlight

import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.ScreenCapture

/**
 * 从缓存截图采集。
 */
internal class CachedScreenshotCapture(
        private val camera: StarLightCamera,
        private val screenshotCache: String?,
) {
    suspend operator fun invoke(): Bitmap? {
        return ScreenCapture(camera.starLight).captureFromCache(screenshotCache, camera.sessionId, camera.subSessionId)
    }
}
