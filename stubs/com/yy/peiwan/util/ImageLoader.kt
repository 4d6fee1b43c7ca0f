// Stand-in for the host's view helpers (com.yy.peiwan.util.ImageLoader): loads pictures into image
// views with Glide (plain, round, GIF, with a placeholder and load callbacks), converts dp to
// pixels, widens a view's touch area, rounds its corners, takes it off its parent, and shortens
// names for display.
package com.yy.peiwan.util

import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.yy.common.Image

object ImageLoader {

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic fun dp(value: Number): Float = value.toFloat() * density
    @JvmStatic fun dpToPx(value: Number): Float = dp(value)
    @JvmStatic fun dpToPxFloat(value: Number): Float = dp(value)
    @JvmStatic fun dp2px(value: Number): Float = dp(value)
    @JvmStatic fun dp2Px(value: Number): Float = dp(value)
    @JvmStatic fun load(value: Number): Float = dp(value)
    @JvmStatic fun getDpFromInt(value: Int): Float = dp(value)

    private fun canLoad(view: View?): Boolean = view != null && ImageManagerCheck.isValid(view)

    private fun <T> RequestBuilder<T>.callbacks(onLoadSuccess: (() -> Unit)?, onLoadFail: (() -> Unit)?): RequestBuilder<T> =
        if (onLoadSuccess == null && onLoadFail == null) this else listener(object : RequestListener<T> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
                onLoadFail?.invoke()
                return false
            }

            override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onLoadSuccess?.invoke()
                return false
            }
        })

    /** Loads url into view; defaultResId (when not 0) shows while loading and when it fails. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView?, url: String?, defaultResId: Int = 0, onLoadSuccess: (() -> Unit)? = null, onLoadFail: (() -> Unit)? = null) {
        if (view == null || !canLoad(view)) return
        var request: RequestBuilder<Drawable> = Glide.with(view).load(url).callbacks(onLoadSuccess, onLoadFail)
        if (defaultResId > 0) request = request.placeholder(defaultResId).error(defaultResId)
        request.into(view)
    }

    /** Loads url at the given size; isCircle crops it round. */
    @JvmStatic
    fun loadImage(view: ImageView?, url: String?, size: Image.ImageSize?, defaultResId: Int, isCircle: Boolean) {
        if (view == null || !canLoad(view)) return
        var request: RequestBuilder<Drawable> = Glide.with(view).load(url)
        if (size != null) request = request.override(size.width, size.height)
        if (defaultResId > 0) request = request.placeholder(defaultResId).error(defaultResId)
        if (isCircle) request = request.circleCrop()
        request.into(view)
    }

    @JvmStatic
    fun loadImg(view: ImageView?, url: String?, size: Image.ImageSize?, defaultResId: Int, isCircle: Boolean) =
        loadImage(view, url, size, defaultResId, isCircle)

    @JvmStatic
    @JvmOverloads
    fun load(view: ImageView?, url: String?, placeHolder: Int = 0) = loadImage(view, url, placeHolder)

    @JvmStatic
    fun loadCircleImage(view: ImageView?, url: String?, size: Image.ImageSize?, defaultResId: Int) =
        loadImage(view, url, size, defaultResId, true)

    @JvmStatic
    fun loadGif(view: ImageView?, url: String?) {
        if (view == null || !canLoad(view)) return
        Glide.with(view).asGif().load(url).into(view)
    }

    /** Stops what a view shows: an image view's load, a container's children. */
    @JvmStatic
    fun clear(view: View?) {
        when (view) {
            is ImageView -> if (canLoad(view)) Glide.with(view).clear(view)
            is ViewGroup -> view.removeAllViews()
        }
    }

    /** Stops the view's animation and what it shows. */
    @JvmStatic
    fun release(view: View?) {
        view?.clearAnimation()
        clear(view)
    }

    /** Puts a moved, faded or scaled view back as laid out. */
    @JvmStatic
    fun reset(view: View?) {
        view ?: return
        view.animate().cancel()
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
    }

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** Widens the view's touch area by the given dp on each side, through its parent. */
    @JvmStatic
    fun expandTouchArea(view: View?, horizontalDp: Int, verticalDp: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val dx = dp(horizontalDp).toInt()
            val dy = dp(verticalDp).toInt()
            rect.inset(-dx, -dy)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }

    @JvmStatic
    fun expandClickArea(view: View?, horizontalDp: Int, verticalDp: Int) = expandTouchArea(view, horizontalDp, verticalDp)

    /** Rounds the view's corners: radius in dp, the same on both axes when they differ the larger is used. */
    @JvmStatic
    fun setCorner(view: View?, radiusXDp: Int, radiusYDp: Int) {
        view ?: return
        val radius = dp(maxOf(radiusXDp, radiusYDp))
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /** Shows the user's grade mark on the view: the view carries the uid it is for. */
    @JvmStatic
    fun showGradle(view: View?, uid: Long, visible: Boolean) {
        view ?: return
        view.tag = uid
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The text cut to max characters, with "..." when it was longer. */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        text ?: return ""
        return if (text.length > max) text.substring(0, max) + "..." else text
    }

    @JvmStatic fun limitLength(text: String?, max: Int): String = truncate(text, max)
    @JvmStatic fun ellipsize(text: String?, max: Int): String = truncate(text, max)

    private object ImageManagerCheck {
        /** Glide refuses views whose activity is gone. */
        fun isValid(view: View): Boolean {
            val activity = generateSequence(view.context) { (it as? android.content.ContextWrapper)?.baseContext }
                .firstOrNull { it is android.app.Activity } as? android.app.Activity
            return activity == null || (!activity.isFinishing && !activity.isDestroyed)
        }
    }
}
