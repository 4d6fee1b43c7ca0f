/*
 * Gives a pendant an ImageView that loads the url, passing the default pendant drawable to the
 * image loader, and plays the given enter and exit animators in sequence.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.widget.ImageView

import com.yy.mobile.plugin.fennero.R
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 动画类型：图片
 */
class ImagePlayerSource(private val url: String) : PendantItemView<ImageView> {
    override fun createView(context: Context): ImageView {
        return ImageView(context).apply {
            // A blank url also gets the default drawable as its background.
            if (url.isBlank()) {
                setBackgroundResource(R.drawable.yychannel_ic_default_pendant)
            }
            KtExtentionsUtil.loadImage(this, url, null, R.drawable.yychannel_ic_default_pendant, false)
        }
    }

    override fun showAnimator(eraseIn: Animator, eraseOut: Animator) {
        AnimatorSet().apply {
            // The 0-to-1 animator does no visible work: it only holds the view for 1500 ms between
            // eraseIn and eraseOut.
            playSequentially(eraseIn, ValueAnimator.ofInt(0, 1).setDuration(1500), eraseOut)
            start()
        }
    }
}
