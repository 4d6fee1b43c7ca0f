/*
 * Renders a view into a new bitmap by drawing it through a Canvas scaled by scaleRatio, after
 * hiding excluded views and laying the view out if it has no size yet. The bitmap, or null when
 * any step throws, is handed to onGetBitmap before capture returns. The finally block logs the
 * cost and restores excluded views on every path.
 */
package com.yy.dreamer.starlight.capture

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_4444
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Bitmap.Config.RGB_565
import android.graphics.Canvas
import android.view.View
import com.yy.mobile.util.log.Logger

class CanvasViewCaptureStrategy : ViewCaptureStrategy {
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
            // An unlaid-out view has zero size. It is measured EXACTLY at a fixed layout params
            // size, else UNSPECIFIED, and laid out at 0,0, so the bitmap size below is taken from
            // real dimensions.
            if (view.width <= 0 || view.height <= 0) {
                view.measure(measureSpecFor(view.layoutParams.width), measureSpecFor(view.layoutParams.height))
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            // RGB_565 改用 ARGB_4444，未指定时使用 ARGB_8888
            val finalBitmapConfig =
                when (bitmapConfig) {
                    RGB_565 -> ARGB_4444
                    else -> bitmapConfig ?: ARGB_8888
                }
            // Sizes truncate toward zero, so a 1080x1920 view at ratio 0.5 gives 540x960. If
            // either product is below 1, createBitmap throws and the catch reports null.
            val bitmap = Bitmap.createBitmap(
                (view.width * scaleRatio).toInt(),
                (view.height * scaleRatio).toInt(),
                finalBitmapConfig
            )

            val canvas = Canvas(bitmap)
            // Scaling the canvas lets the view draw in its own full-size coordinates while landing
            // in the smaller bitmap.
            canvas.scale(scaleRatio, scaleRatio)
            view.draw(canvas)
            onGetBitmap(bitmap)
        } catch (e: Exception) {
            Logger.logE("ViewCaptureStrategy#STARLIGHT#",
                "capture error", e)
            onGetBitmap(null)
        } finally {
            Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                "Canvas cost:" + (System.currentTimeMillis() - startStamp) + " ${view.width * scaleRatio} ${view.height * scaleRatio}"
            )
            excludeHandler?.restoreViews()
        }
    }

    /**
     * Non-negative layout sizes are fixed pixel sizes. MATCH_PARENT and WRAP_CONTENT are negative
     * and fall to UNSPECIFIED, so a width of 200 gives EXACTLY 200.
     */
    private fun measureSpecFor(size: Int): Int =
        if (size >= 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
