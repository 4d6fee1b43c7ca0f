/*
 * Decides what happens to a capture result. A non-null bitmap goes straight to the continuation,
 * and so does any result when no downgrade capture was supplied. A null bitmap otherwise starts
 * another capture of the same view through the downgrade capture, with the same exclude handler
 * and bitmap config. That capture's result goes to the same continuation.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import android.view.View
import com.yy.dreamer.starlight.capture.DowngradeCapture
import com.yy.dreamer.starlight.capture.ExcludeHandler
import com.yy.mobile.util.log.Logger

internal class DoCaptureCallback(
    private val downgradeCapture: DowngradeCapture?,
    private val continuation: (Bitmap?) -> Unit,
    private val capture: ScreenCapture,
    private val view: View,
    private val excludeHandler: ExcludeHandler?,
    private val bitmapConfig: Bitmap.Config
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        Logger.debug("ScreenCapture#STARLIGHT#", "get bitmap $bitmap")
        // A null result with no downgrade available still reaches the continuation, so the waiting
        // caller is resumed with null.
        if (bitmap != null || downgradeCapture == null) {
            continuation.invoke(bitmap)
        } else {
            // 截图失败时使用降级方式重新截图
            capture.doCapture(
                downgradeCapture,
                view,
                excludeHandler,
                bitmapConfig,
                null,
                continuation
            )
        }
    }
}
