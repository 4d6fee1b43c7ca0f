/*
 * Resumes a suspended capture coroutine with the delivered bitmap, null included, and
 * CaptureErrorHandler logs if cancellation drops it.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import kotlinx.coroutines.CancellableContinuation

internal class CaptureResultCallback(private val continuation: CancellableContinuation<Bitmap?>) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        continuation.resume(bitmap, CaptureErrorHandler)
    }
}
