/*
 * Captures a view by drawing it into a new bitmap through a scaled Canvas, calling back before
 * capture returns. A view that has not been laid out yet is first measured and laid out from its
 * LayoutParams, so a view with no size can still be drawn. The excluded views stay hidden for the
 * whole draw and are restored in finally, after the bitmap or null has been delivered.
 */
package com.yy.dreamer.starlight.capture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.yy.mobile.util.log.Logger

/**
 * 使用[View.draw]截图
 * */
internal class DrawingCanvasCapture : ViewCaptureStrategy {
    override fun capture(
        view: View,
        scaleRatio: Float,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        excludeHandler?.hideViews()
        // 尚未布局时按LayoutParams测量并布局
        try {
            // Only a view with a zero or negative size is laid out here; a view that already has
            // bounds keeps them.
            if (view.width <= 0 || view.height <= 0) {
                view.measure(
                    measureSpecFor(view.layoutParams.width),
                    measureSpecFor(view.layoutParams.height)
                )
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            val config = if (bitmapConfig != null) {
                when (bitmapConfig) {
                    // RGB_565改用ARGB_4444
                    Bitmap.Config.RGB_565 -> {
                        Bitmap.Config.ARGB_4444
                    }

                    else -> {
                        bitmapConfig
                    }
                }
            } else {
                Bitmap.Config.ARGB_8888
            }
            val bitmap = Bitmap.createBitmap(
                (view.width * scaleRatio).toInt(),
                (view.height * scaleRatio).toInt(),
                config
            )
            val canvas = Canvas(bitmap)
            // Scaling the canvas by the same ratio used for the bitmap size makes the whole view
            // fit: a 400x200 view at 0.25 is drawn into a 100x50 bitmap.
            canvas.scale(scaleRatio, scaleRatio)
            view.draw(canvas)
            onGetBitmap(bitmap)
        } catch (e: java.lang.Exception) {
            Logger.error(CAPTURE_TAG, "capture error", e)
            onGetBitmap(null)
        } finally {
            Logger.debug(
                CAPTURE_TAG,
                "Canvas cost:${System.currentTimeMillis() - startTime} ${view.width * scaleRatio} ${view.height * scaleRatio}"
            )
            excludeHandler?.restoreViews()
        }
    }

    // 固定尺寸按EXACTLY测量，MATCH_PARENT/WRAP_CONTENT按UNSPECIFIED测量
    private fun measureSpecFor(size: Int): Int =
        if (size >= 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
