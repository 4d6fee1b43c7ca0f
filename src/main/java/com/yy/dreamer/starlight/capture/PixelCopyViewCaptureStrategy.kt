/*
 * Captures a view by copying its on-screen pixels from the Activity window with PixelCopy, which
 * needs Android O or later; older versions and views not in an Activity yield null. The target
 * bitmap is allocated first, excluded views are hidden in the window, and the copy request is
 * posted to the main looper after a delay chosen by getDelayedTimestamp. The result arrives
 * asynchronously on that main-thread handler, where excluded views are restored and onGetBitmap
 * receives the bitmap or null.
 */
package com.yy.dreamer.starlight.capture

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider
import com.yy.mobile.util.log.Logger
import tv.athena.util.common.ScreenUtils

class PixelCopyViewCaptureStrategy : ViewCaptureStrategy {
    @SuppressLint("YYNewApi")
    override fun capture(
        view: View,
        scaleRatio: Float,
        bitmapConfig: Bitmap.Config?,
        excludeHandler: ExcludeViews?,
        onGetBitmap: (Bitmap?) -> Unit
    ) {
        val startStamp = System.currentTimeMillis()
        // Allocating before the version check makes size errors fail at once: a 1-pixel-wide view
        // at ratio 0.5 gives width 0, createBitmap throws IllegalArgumentException, and null is
        // returned.
        val bitmap = try {
            Bitmap.createBitmap((view.width * scaleRatio).toInt(), (view.height * scaleRatio).toInt(), bitmapConfig ?: ARGB_8888)
        } catch (e: IllegalArgumentException) {
            Logger.logE("ViewCaptureStrategy#STARLIGHT#", "createBitmap error", e)
            onGetBitmap.invoke(null)
            return
        }
        // PixelCopy.request taking a Window exists from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the view's context as an Activity, else the context of the content view of the
            // view's window.
            val window = ((view.context as? Activity) ?: view.rootView.findViewById<View>(android.R.id.content)?.context as? Activity)?.window
            if (window == null) {
                Logger.logW("ViewCaptureStrategy#STARLIGHT#",
                    "only view in activity supported"
                )
                onGetBitmap.invoke(null)
                return
            }
            // This handler both runs the delayed request and receives the PixelCopy listener, so
            // restoreViews and onGetBitmap run on the main thread.
            val handler = Handler(Looper.getMainLooper())

            // Views are hidden before the post, so even with zero delay the request runs in a
            // later main-thread message.
            excludeHandler?.hideViews(window)
            handler.postDelayed(
                {
                    try {
                        // The rect covers the view at its position in the window. PixelCopy
                        // scales it into the smaller bitmap.
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        // A view at window position (0, 200) sized 1080x600 gives rect (0, 200,
                        // 1080, 800), and at ratio 0.5 the bitmap is 540x300.
                        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
                        // The listener restores excluded views before looking at the result, then
                        // passes the bitmap only on SUCCESS and null for any other result code.
                        PixelCopy.request(
                            window,
                            rect,
                            bitmap,
                            { result: Int ->
                                excludeHandler?.restoreViews()
                                if (result == PixelCopy.SUCCESS) {
                                    Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                                        "PixelCopy success")
                                    onGetBitmap.invoke(bitmap)
                                    Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                                        """
                                    PixelCopy cost:${System.currentTimeMillis() - startStamp}
                                    view:${view.width} ${view.height}
                                    rect:$rect
                                    screen full height:${ScreenUtils.getFullScreenHeight()}
                                """.trimIndent()
                                    )
                                } else {
                                    Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                                        "PixelCopy fail:" + result)
                                    onGetBitmap.invoke(null)
                                    Logger.logD("ViewCaptureStrategy#STARLIGHT#",
                                        "PixelCopy cost:" + (System.currentTimeMillis() - startStamp))
                                }
                            },
                            handler
                        )
                    } catch (throwable: Throwable) {
                         // The listener does not run after a thrown request, so views are restored
                         // and null is reported here.
                         Logger.logE("ViewCaptureStrategy#STARLIGHT#",
                            "PixelCopy error", throwable)
                        excludeHandler?.restoreViews()
                        onGetBitmap.invoke(null)
                    }
                },
                getDelayedTimestamp(excludeHandler)
            )
        } else {
            Logger.logI("ViewCaptureStrategy#STARLIGHT#",
                "PixelCopy not supported by OS:" + Build.VERSION.SDK_INT)
            onGetBitmap.invoke(null)
        }
    }

    /**
     * Returns the configured PixelCopy delay only when ChannelMaskProvider is enabled and
     * excludeHandler reports a playing MP4. A null handler or either check failing gives 0.
     */
    private fun getDelayedTimestamp(
        excludeHandler: ExcludeViews?
    ): Long {
        // 正在播放 MP4 时延迟截图
        val delayByExitMp4 = if (ChannelMaskProvider.isEnabled()) {
            if (excludeHandler?.hasPlayingMp4() == true) {
                StarLightConfigHolder.getPixelCopyDelay()
            } else {
                0L
            }
        } else {
            0L
        }
        Logger.logD("ViewCaptureStrategy#STARLIGHT#",
            "getDelayedTimestamp $delayByExitMp4")
        return delayByExitMp4
    }
}
