package customtarget

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Builds an image target: onFailed when the load failed, onReady with the drawable loaded (null
 * when cleared).
 */
interface CustomTargetApi {
    fun getCustomSimpleTarget(
        onFailed: () -> Unit,
        onReady: (drawable: Drawable?, transition: Transition<in Drawable>?) -> Unit
    ): CustomTarget<Drawable>
}
