/*
 * Glide target that shows a loaded drawable in the given ImageView and then hands that view to
 * onReady. On failure, it logs the url instead and never calls onReady.
 */
package com.yy.dreamer.plugin.channelapi.config

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.util.log.Logger

class GiftImageTarget(private val imageView: ImageView, private val onReady: (ImageView) -> Unit, private val url : String) :
DrawableImageViewTarget(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        Logger.e("CCGiftSLingComponentV2","load $url cause exception")
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The super call puts the drawable into the view first, so onReady receives a view that
        // already shows the image.
        super.onResourceReady(resource, transition)
        onReady.invoke(imageView)
    }
}
