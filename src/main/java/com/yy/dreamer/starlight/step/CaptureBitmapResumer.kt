/*
 * Turns a bitmap callback into a coroutine resume: invoking it resumes the held continuation with
 * the bitmap, which may be null, and passes CaptureErrorHandler as the onCancellation handler.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import kotlinx.coroutines.CancellableContinuation

/**
 * 截图结果的回调。通过 continuation 恢复流程。
 */
class CaptureBitmapResumer(private val continuation: CancellableContinuation<Bitmap?>) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        continuation.resume(bitmap, CaptureErrorHandler)
    }
}
