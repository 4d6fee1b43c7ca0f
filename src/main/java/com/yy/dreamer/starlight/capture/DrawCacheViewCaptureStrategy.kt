/*
 * Captures a view by building its drawing cache and scaling that bitmap by scaleRatio, ignoring
 * bitmapConfig. The result, or null on any exception, goes to onGetBitmap synchronously, and the
 * finally block always frees the cache and restores excluded views.
 */
package com.yy.dreamer.starlight.capture

import android.graphics.Bitmap
import android.view.View
import com.yy.mobile.util.log.Logger

class DrawCacheViewCaptureStrategy : ViewCaptureStrategy {
    override fun capture(
        view: View,
        scaleRatio: Float,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    ) {
        val startStamp = System.currentTimeMillis()
        excludeHandler?.hideViews()
        try {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            // When the cache cannot be built this is null, the scaling call then throws, and the
            // catch reports null.
            val source = view.drawingCache
            // 这里不使用 bitmapConfig
            val bitmap =
                Bitmap.createScaledBitmap(source, (view.width * scaleRatio).toInt(), (view.height * scaleRatio).toInt(), false)
            onGetBitmap(bitmap)
        } catch (e: Exception) {
            Logger.logE("ViewCaptureStrategy#STARLIGHT#",
                "DrawCacheViewCapture capture", e)
            onGetBitmap(null)
        } finally {
            view.destroyDrawingCache()
            view.isDrawingCacheEnabled = false
            excludeHandler?.restoreViews()
            Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                "DrawCache cost:" + (System.currentTimeMillis() - startStamp))
        }
    }
}
