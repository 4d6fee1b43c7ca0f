/*
 * Uploads the screenshot with type code 0 and stores the returned address in screenshotCacheStore
 * under the starLight sub-session id.
 */
package com.yy.dreamer.starlight

import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.PictureUploader

/**
 * 上传截图（类型 0），成功后记录截图地址。
 */
internal class ScreenshotUploadTask(
        private val uploader: PictureUploader,
        private val screenshotBitmap: Bitmap,
        private val camera: StarLightCamera,
) {
    suspend operator fun invoke() : String? {
        val url = uploader.uploadBitmap(screenshotBitmap, 0)
        // A null result skips storing and is still returned.
        if (url != null) {
            StarLightCamera.putScreenshotUrlStatic(
                StarLightCamera.screenshotCacheStore,
                camera.starLight.subSessionId,
                url
            )
        }
        return url
    }
}
