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

    /** How long to wait before loading a large decoration resource, in ms. */
    var loadBigResourceDelayTime = 0L
        private set

    init {
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(decoration, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAvatar(url: String?) = KtExtentionsUtil.loadImage(avatar, url, null, 0, true)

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
}
