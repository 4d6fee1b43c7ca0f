// Stand-in for the host app's avatar view (com.yy.peiwan.widget.ZWAvatarView): a round avatar image with an
// optional border and a decoration image laid over it.
package com.yy.peiwan.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.yy.peiwan.util.KtExtentionsUtil

class ZWAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val avatar = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        clipToOutline = true
    }
    private val decoration = ImageView(context)

    /** The round avatar image (its size is the avatar's drawn size). */
    val avatarImageView: ImageView get() = avatar

    /** How long to wait before loading a large decoration resource, in ms. */
    var loadBigResourceDelayTime = 0L
        private set

    init {
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(decoration, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The URL last passed to setAvatar; null before the first call. */
    var currentAvatarUrl: String? = null
        private set

    /** When true, the host's shield setting (which hides avatar effects) is not applied to this view. */
    var ignoreShieldAvatarEffect = false
        private set

    fun setIgnoreShieldAvatarEffect(ignore: Boolean) {
        ignoreShieldAvatarEffect = ignore
    }

    fun setAvatar(url: String?) {
        currentAvatarUrl = url
        KtExtentionsUtil.loadImage(avatar, url, null, 0, true)
    }

    fun setBorder(width: Int, colorRes: Int) {
        avatar.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(width, if (colorRes != 0) context.getColor(colorRes) else Color.WHITE)
        }
        avatar.setPadding(width, width, width, width)
    }

    /** Lays the decoration image over the avatar; an animated (SVGA) decoration shows its still image. */
    fun setDecoration(imageUrl: String?, svgaUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            decoration.setImageDrawable(null)
        } else {
            postDelayed({ KtExtentionsUtil.loadImage(decoration, imageUrl) }, loadBigResourceDelayTime)
        }
    }

    fun setLoadBigResourceDelayTime(delay: Long) {
        loadBigResourceDelayTime = delay
    }

    /** The decoration plus the entrance animation shown once when the user sits down (its still image). */
    fun setDecoration(imageUrl: String?, svgaUrl: String?, entranceSvgaUrl: String?) = setDecoration(imageUrl, svgaUrl)

    /** The user whose avatar this shows. */
    var uid = 0L
        private set

    fun setUid(uid: Long) {
        this.uid = uid
    }

    private var loadPriority = Priority.NORMAL
    private var onLoadSuccess: (() -> Unit)? = null
    private var onLoadFailed: (() -> Unit)? = null

    fun setImageLoadPriority(priority: Priority) {
        loadPriority = priority
    }

    fun setOnAvatarLoadSuccess(listener: () -> Unit) {
        onLoadSuccess = listener
    }

    fun setOnAvatarLoadFailed(listener: () -> Unit) {
        onLoadFailed = listener
    }

    /** Loads originUrl, showing preloadUrl (a small copy) until it arrives; reports the outcome. */
    fun loadAvatar(preloadUrl: String?, originUrl: String?) {
        Glide.with(avatar).load(originUrl)
            .thumbnail(Glide.with(avatar).load(preloadUrl))
            .priority(loadPriority)
            .listener(object : RequestListener<android.graphics.drawable.Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>?, isFirstResource: Boolean): Boolean {
                    onLoadFailed?.invoke()
                    return false
                }

                override fun onResourceReady(resource: android.graphics.drawable.Drawable?, model: Any?, target: Target<android.graphics.drawable.Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    onLoadSuccess?.invoke()
                    return false
                }
            })
            .into(avatar)
    }

    /**
     * Sizes the avatar to size px, the decoration to size plus the given extra width and height.
     * The stand-in has no default picture, so showDefaultAvatar changes nothing.
     */
    fun setAvatarSize(size: Int, extraWidth: Int, extraHeight: Int, showDefaultAvatar: Boolean) {
        avatar.layoutParams = LayoutParams(size, size, android.view.Gravity.CENTER)
        decoration.layoutParams = LayoutParams(size + extraWidth, size + extraHeight, android.view.Gravity.CENTER)
    }
}
