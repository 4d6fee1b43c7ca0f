/*
 * Captures a view synchronously from its drawing cache and scales that bitmap by scaleRatio. The
 * excluded views are hidden before the cache is built. They are restored in finally, together with
 * freeing and disabling the cache, so the view is left as it was whether the callback got a bitmap
 * or null.
 */
package com.yy.dreamer.starlight.capture

import android.graphics.Bitmap
import android.view.View
import com.yy.mobile.util.log.Logger

/**
 * 使用[View.setDrawingCacheEnabled]截图，再由[Bitmap.createScaledBitmap]缩放
 * */
internal class DrawingCacheCapture : ViewCaptureStrategy {
    override fun capture(
        view: View,
        scaleRatio: Float,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        excludeHandler?.hideViews()
        try {
            // The cache must be enabled and built before drawingCache is read.
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            // Each side is the view size times scaleRatio, truncated to an Int: a 1080x1920 view
            // at 0.5 gives 540x960.
            onGetBitmap(
                Bitmap.createScaledBitmap(
                    view.drawingCache,
                    (view.width * scaleRatio).toInt(),
                    (view.height * scaleRatio).toInt(),
                    false
                )
            )
        } catch (e: Exception) {
            Logger.error(CAPTURE_TAG, "DrawCacheViewCapture capture", e)
            onGetBitmap(null)
        } finally {
            view.destroyDrawingCache()
            view.isDrawingCacheEnabled = false
            excludeHandler?.restoreViews()
            Logger.debug(CAPTURE_TAG, "DrawCache cost:${System.currentTimeMillis() - startTime}")
        }
    }
}
