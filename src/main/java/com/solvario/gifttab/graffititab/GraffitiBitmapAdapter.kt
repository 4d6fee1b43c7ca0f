/*
 * Bridges a Glide bitmap load into an RxJava Single. The caller owns the Single and passes in its
 * emitter. The load is requested at the given target size, and whichever Glide callback fires
 * completes that emitter with the bitmap or an error.
 */
package com.solvario.gifttab.graffititab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.util.log.Logger

import io.reactivex.SingleEmitter

object GraffitiBitmapAdapter {

    /**
     * JvmStatic lets Java callers invoke this on the object directly. It returns at once, and the
     * result arrives later through the emitter.
     */
    @JvmStatic
    fun loadBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        emitter: SingleEmitter<Bitmap>
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>(width, height) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Logger.i("ZWBussGraffitiControllerAdapter", "onResourceReady  called")
                    emitter.onSuccess(resource)
                }

                // A failed load is logged and reported to the emitter as an error.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    Logger.w("ZWBussGraffitiControllerAdapter", "onLoadFailed  called")
                    // tryOnError, unlike onError, does not pass the error to the global RxJava
                    // handler when the subscriber has already disposed.
                    emitter.tryOnError(IllegalStateException("Failed to load bitmap: $url"))
                }
            })
    }


}
