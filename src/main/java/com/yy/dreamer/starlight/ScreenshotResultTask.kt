/*
 * Produces the screenshot upload response and skips the upload when an address is already known.
 * On the upload path it hands screenshotUrlTask to completeTaskStatic, with the url or null,
 * whether the upload returns or throws.
 */
package com.yy.dreamer.starlight

import upload.Bs2Response
import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.PictureUploader
import kotlinx.coroutines.Deferred

/**
 * 已有截图地址时直接返回，否则上传截图（类型 0）；无论成败都会完成截图地址任务。
 */
internal class ScreenshotResultTask(
        private val effectiveScreenshotUrl: String?,
        private val uploader: PictureUploader,
        private val screenshotBitmap: Bitmap,
        private val camera: StarLightCamera,
        private val screenshotUrlTask: Deferred<String?>,
) {
    suspend operator fun invoke() : Bs2Response? {
        // A non-blank address returns at once as code 0 plus that address, and screenshotUrlTask
        // is not touched on this path.
        if (!effectiveScreenshotUrl.isNullOrBlank()) {
            return Bs2Response(0, effectiveScreenshotUrl)
        }
        try {
            val screenshot =
                uploader.uploadBitmapForResult(screenshotBitmap, 0)
            StarLightCamera.completeTaskStatic(
                StarLightCamera.screenshotCacheStore,
                camera.starLight.subSessionId,
                screenshotUrlTask,
                screenshot?.url
            )
            return screenshot
        } catch (e: Exception) {
            // Reports null before rethrowing, so the exception still reaches the caller.
            StarLightCamera.completeTaskStatic(
                StarLightCamera.screenshotCacheStore,
                camera.starLight.subSessionId,
                screenshotUrlTask,
                null
            )
            throw e
        }
    }
}
