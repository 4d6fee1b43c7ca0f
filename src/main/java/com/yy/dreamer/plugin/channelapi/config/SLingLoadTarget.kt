/*
 * Glide target that puts the loaded drawable into the image view and then passes the view to the
 * onReady callback. On failure it does not call the callback and instead logs an error with the
 * image name.
 */
package com.yy.dreamer.plugin.channelapi.config

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.util.log.Logger

class SLingLoadTarget(
        private val imageView: ImageView,
        private val onReady: (ImageView) -> Unit,
        private val imageName: String
) : DrawableImageViewTarget(imageView) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        LogInjectManager.info("Inject_FenneRoFlavorConfigImpl\$handleSLingLoadImage\$1",
                arrayOf<Any?>("onResourceReady", resource, transition))
        // The base call sets the drawable first, so onReady sees the image already in place.
        super.onResourceReady(resource, transition)
        onReady(imageView)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        LogInjectManager.info("Inject_FenneRoFlavorConfigImpl\$handleSLingLoadImage\$1",
                arrayOf<Any?>("onLoadFailed", errorDrawable))
        super.onLoadFailed(errorDrawable)
        Logger.e("CCGiftSLingComponentV2", "load $imageName cause exception")
    }
}
