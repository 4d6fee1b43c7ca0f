/*
 * Captures a view by having the system copy the pixels its window has rendered into a preallocated
 * bitmap. capture allocates the bitmap, finds the Activity window and hides the excluded views. It
 * then posts requestPixelCopy to the main looper, with a delay when a playing MP4 player is found
 * under the excluded views. The copy result comes back on that same Handler in onPixelCopyResult,
 * which restores the views and delivers the bitmap or null. Failures before the request call
 * onGetBitmap(null) and return.
 */
package com.yy.dreamer.starlight.capture

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.util.log.Logger
import kotlin.text.trimIndent
import tv.athena.util.common.EventBus

/**
 * 使用[PixelCopy]截图
 *
 * 需要Android O及以上，且view需要在Activity中，
 * 截图在主线程[Handler]上延迟执行，结果通过回调返回。
 * */
internal class PixelCopyCapture : ViewCaptureStrategy {

    @SuppressLint("YYNewApi")
    override fun capture(
        view: View,
        scaleRatio: Float,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        // Allocated at the scaled size before any other check, with ARGB_8888 when no config is
        // given; a zero scaled side, such as a 50x1 view at 0.5, throws and ends the capture with
        // null.
        val bitmap = try {
            Bitmap.createBitmap(
                (view.width * scaleRatio).toInt(),
                (view.height * scaleRatio).toInt(),
                bitmapConfig ?: Bitmap.Config.ARGB_8888
            )
        } catch (e: IllegalArgumentException) {
            Logger.error(CAPTURE_TAG, "createBitmap error", e)
            onGetBitmap(null)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the view's context is not an Activity, this falls back to the content view of
            // the view's window.
            val activity = view.context as? Activity
                ?: view.rootView.findViewById<View>(android.R.id.content)?.context as? Activity
            // Without a window PixelCopy has no source, so the capture ends with null before any
            // view is hidden.
            val window = activity?.window ?: let {
                Logger.warn(CAPTURE_TAG, "only view in activity supported")
                onGetBitmap(null)
                return
            }
            // The views are hidden at once, before the delay, so the later copy sees them gone;
            // this Handler also receives the PixelCopy result.
            Handler(Looper.getMainLooper()).apply {
                excludeHandler?.hideViews(window)
                postDelayed({
                    requestPixelCopy(
                        view,
                        window,
                        bitmap,
                        this,
                        excludeHandler,
                        onGetBitmap,
                        startTime
                    )
                }, getDelayedTimestamp(excludeHandler))
            }
        } else {
            Logger.info(CAPTURE_TAG, "PixelCopy not supported by OS:${Build.VERSION.SDK_INT}")
            onGetBitmap(null)
        }
    }

    /**
     * 正在播放Mp4时的截图延迟时间
     * */
    private fun getDelayedTimestamp(excludeHandler: ExcludeViews?): Long {
        // A non-zero delay needs both the platform flag and a playing player; otherwise 0 ms is
        // used, which still runs as a later main-thread message.
        return if (PlatformUtil.isDelayEnabled() && excludeHandler?.hasPlayingMp4() == true) {
            StarLightConfigHolder.getPixelCopyDelay()
        } else {
            0L
        }.also {
            Logger.debug(CAPTURE_TAG, "getDelayedTimestamp $it")
        }
    }

    companion object {
        private fun requestPixelCopy(
            view: View,
            window: Window,
            bitmap: Bitmap,
            callbackHandler: Handler,
            excludeHandler: ExcludeViews?,
            onGetBitmap: (Bitmap?) -> Unit,
            startTime: Long
        ) {
            try {
                // The source rect is the view's bounds in window coordinates.
                val location = IntArray(2)
                // The window-relative origin makes the rect: a 300x200 view at (40, 120) gives
                // (40, 120, 340, 320).
                view.getLocationInWindow(location)
                val rect = Rect(
                    location[0],
                    location[1],
                    location[0] + view.width,
                    location[1] + view.height
                )
                // PixelCopy scales the source rect to fit the destination bitmap, which is how
                // scaleRatio takes effect: at 0.5 that rect fills a 150x100 bitmap.
                PixelCopy.request(
                    window,
                    rect,
                    bitmap,
                    {
                        onPixelCopyResult(
                            excludeHandler,
                            onGetBitmap,
                            bitmap,
                            startTime,
                            view,
                            rect,
                            it
                        )
                    },
                    callbackHandler
                )
            } catch (e: Throwable) {
                // onPixelCopyResult never runs when the request throws, so the hidden views are
                // restored here.
                Logger.error(CAPTURE_TAG, "PixelCopy error", e)
                excludeHandler?.restoreViews()
                onGetBitmap(null)
            }
        }

        private fun onPixelCopyResult(
            excludeHandler: ExcludeViews?,
            onGetBitmap: (Bitmap?) -> Unit,
            bitmap: Bitmap,
            startTime: Long,
            view: View,
            rect: Rect,
            it: Int
        ) {
            // Restored for every result code, before the callback sees the bitmap.
            excludeHandler?.restoreViews()
            // Each branch calls onGetBitmap once and yields the message that this outer call logs.
            Logger.debug(
                CAPTURE_TAG,
                if (it == PixelCopy.SUCCESS) {
                    Logger.debug(CAPTURE_TAG, "PixelCopy success")
                    onGetBitmap(bitmap)
                    """
                                    PixelCopy cost:${System.currentTimeMillis() - startTime}
                                    view:${view.width} ${view.height}
                                    rect:$rect
                                    screen full height:${EventBus.getScreenFullHeight()}
                                """.trimIndent()
                } else {
                    Logger.debug(CAPTURE_TAG, "PixelCopy fail:$it")
                    onGetBitmap(null)
                    "PixelCopy cost:${System.currentTimeMillis() - startTime}"
                }
            )
        }
    }
}
