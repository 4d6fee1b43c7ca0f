/*
 * Bridges a Glide bitmap load into an RxJava Single: the target asks Glide for the given size and
 * reports the loaded bitmap as a success or a failed load as an error.
 */
package com.solvario.gifttab.graffititab

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.util.log.Logger
import io.reactivex.SingleEmitter

class BitmapTarget(width: Int, height: Int, private val emitter: SingleEmitter<Bitmap>) :
    SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Logger.info("ZWBussGraffitiController", "onResourceReady  called")
        // The bitmap is passed on as Glide delivered it, with no scaling or copying here.
        emitter.onSuccess(resource)
    }

    /**
     * A failure is logged and passed to the emitter as an error.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        Logger.error("ZWBussGraffitiController", "onLoadFailed  called")
        emitter.onError(RuntimeException("Bitmap load failed"))
    }
}
