/*
 * Supplies an ImageView loaded from a URL and plays an erase-in animation, a hold, then an
 * erase-out animation in sequence.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.widget.ImageView
import com.yy.peiwan.util.KtExtentionsUtil

class ImageSource(private val url: String) : ViewSource<ImageView> {
    override fun createView(context: Context): ImageView {
        return ImageView(context).apply {
            // A blank URL gets a background resource, and loadImage is still called with that URL
            // afterwards.
            if (url.isBlank()) {
                setBackgroundResource(2131231024)
            }
            with(KtExtentionsUtil) {
                loadImage(url, null, 2131231024, false)
            }
        }
    }

    override fun showAnimator(eraseIn: Animator, eraseOut: Animator) {
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(
            eraseIn,
            ValueAnimator.ofInt(0, 1).setDuration(1500L),
            eraseOut
        )
        animatorSet.start()
    }
}
