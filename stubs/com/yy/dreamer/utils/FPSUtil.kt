// Stand-in for the host app's frame rate meter (com.yy.dreamer.utils.FPSUtil): counts the frames drawn over one
// second and hands the rate on.
package com.yy.dreamer.utils

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object FPSUtil {
    private const val WINDOW_MS = 1000L

    @JvmStatic
    fun measureFps(onResult: (Int) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            var frames = 0
            var start = 0L
            val callback = object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    if (start == 0L) start = frameTimeNanos
                    frames++
                    val elapsedMs = (frameTimeNanos - start) / 1_000_000
                    if (elapsedMs >= WINDOW_MS) {
                        onResult((frames * 1000 / elapsedMs).toInt())
                    } else {
                        Choreographer.getInstance().postFrameCallback(this)
                    }
                }
            }
            Choreographer.getInstance().postFrameCallback(callback)
        }
    }
}
