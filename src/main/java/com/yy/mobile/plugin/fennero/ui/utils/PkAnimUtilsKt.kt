/*
 * Plays the short animations used by the voice PK screens. showPkStateAnimate downloads and plays
 * an SVGA clip, then swaps it for a static state image that shrinks and slides from the clip's
 * position into its own place. It falls back to showing the image directly when the URL is empty,
 * parsing fails or the sizes give no finite scale. centerOnScreen supplies the screen points for
 * that move. flipViews turns one of two views out and the other in, and logoAnim bounces a view
 * down from double size.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.Logger
import java.lang.ref.WeakReference
import java.net.URL

/**
 * finish is called after the image is shown on the empty-URL, parse-error, non-finite-scale and
 * animation-end paths. It is not called when a callback finds the fragment released or no longer
 * added, nor when the settle animation is cancelled.
 */
internal fun showPkStateAnimate(
    fragment: Fragment, parser: SVGAParser,
    stateView: ImageView, svgaView: SVGAImageView,
    svga: String, resId: Int, finish: () -> Unit
) {
    if (svga.isNullOrEmpty()) {
        Logger.info("PkAnimUtils", "#voicePK# svga url empty!!!!")
        // The transform is reset so that a view left scaled or shifted by an earlier run shows at
        // its own size and place.
        stateView.visibility = View.VISIBLE
        stateView.translationX = 0.toFloat()
        stateView.translationY = 0.toFloat()
        stateView.scaleX = 1.toFloat()
        stateView.scaleY = 1.toFloat()
        stateView.setImageResource(resId)
        svgaView.visibility = View.INVISIBLE
        finish()
        return
    }

    // A weak reference keeps the parse callback from holding the fragment.
    val fragmentWeakReference = WeakReference(fragment)
    // The URL constructor throws MalformedURLException here, before parsing starts, for a
    // non-empty string that is not a valid URL.
    parser.parse(URL(svga), object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (fragmentWeakReference.get() == null) return
            fragmentWeakReference.get()?.let { if (!it.isAdded) return }
            svgaView.visibility = View.VISIBLE
            svgaView.setVideoItem(videoItem)
            svgaView.startAnimation()
            svgaView.callback = object : SVGACallback {
                override fun onFinished() {
                    Logger.info("PkAnimUtils", "#voicePK# showPkStateAnimate SVGACallback onFinished")
                    if (fragmentWeakReference.get() == null) return
                    fragmentWeakReference.get()?.let { if (!it.isAdded) return }
                    // Translating stateView by the gap between the two centers draws it over
                    // svgaView; for example, centers (500, 300) and (200, 900) give tx = 300 and
                    // ty = -600, which the animation below brings back to 0.
                    val p1 = svgaView.centerOnScreen()
                    val p2 = stateView.centerOnScreen()
                    val tx = (p1.x - p2.x).toFloat()
                    val ty = (p1.y - p2.y).toFloat()
                    // For example, a 300 px svgaView over a 150 px stateView gives a scale of 2,
                    // so stateView starts at double size. A result that is not finite, such as
                    // 0/0 or x/0, takes the plain-image path.
                    val scaleX = svgaView.width.toFloat() / stateView.width.toFloat()
                    val scaleY = svgaView.height.toFloat() / stateView.height.toFloat()
                    if (!scaleX.isFinite() || !scaleY.isFinite()) {
                        stateView.visibility = View.VISIBLE
                        stateView.translationX = 0.toFloat()
                        stateView.translationY = 0.toFloat()
                        stateView.scaleX = 1.toFloat()
                        stateView.scaleY = 1.toFloat()
                        stateView.setImageResource(resId)
                        finish()
                    } else {
                        stateView.translationX = tx
                        stateView.translationY = ty
                        stateView.scaleX = scaleX
                        stateView.scaleY = scaleY
                        stateView.visibility = View.VISIBLE
                        stateView.setImageResource(resId)
                        // Over 320 ms the view decelerates back to its laid-out place and size,
                        // and finish runs only in onAnimationEnd.
                        stateView.animate()
                            .setDuration(320)
                            .translationX(0.toFloat())
                            .translationY(0.toFloat())
                            .scaleX(1.toFloat())
                            .scaleY(1.toFloat())
                            .setInterpolator(DecelerateInterpolator())
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {}

                                override fun onAnimationEnd(animation: Animator?) {
                                    Logger.info("PkAnimUtils", "#voicePK# showPkStateAnimate onAnimationEnd")
                                    finish()
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                    Logger.info("PkAnimUtils", "#voicePK# showPkStateAnimate onAnimationCancel")
                                }

                                override fun onAnimationStart(animation: Animator?) {}
                            })
                            .start()
                    }
                    // This runs in both branches, so the clip is hidden once the image has taken
                    // its place.
                    svgaView.visibility = View.INVISIBLE
                }

                override fun onPause() {}

                override fun onRepeat() {}

                override fun onStep(frame: Int, percentage: Double) {}

            }

        }

        override fun onError() {
            Logger.error("PkAnimUtils", "#voicePK# showPkStateAnimate load svga error!!!")
            if (fragmentWeakReference.get() == null) return
            fragmentWeakReference.get()?.let { if (!it.isAdded) return }
            svgaView.visibility = View.INVISIBLE
            stateView.visibility = View.VISIBLE
            stateView.setImageResource(resId)
            finish()
        }

    })
}

/**
 * getLocationOnScreen fills in the top-left corner, and half the size is added with integer
 * division, so a view at x 100 that is 51 px wide gives x 125.
 */
internal fun View.centerOnScreen(): Point {
    val rectIntArray = IntArray(2)
    this.getLocationOnScreen(rectIntArray)
    return Point(rectIntArray[0] + this.width / 2,
        rectIntArray[1] + this.height / 2)
}

/**
 * If either view is null, nothing happens. viewA turns out first when it is VISIBLE, otherwise
 * viewB does: it turns edge-on (rotationY 0 to 90) while shrinking to 0.8. The other view then
 * turns back from 90 to 0 while growing to 1, so the whole flip takes twice the duration.
 */
fun flipViews(viewA: View?, viewB: View?, duration: Long) {
    if (viewA == null || viewB == null) return
    val aShow = viewA.visibility == View.VISIBLE
    val anima1 = if (aShow) viewA else viewB
    val anima2 = if (aShow) viewB else viewA
    val showing = ObjectAnimator.ofFloat(anima1, "rotationY", 0.0f, 90.0f)
    val showingX = ObjectAnimator.ofFloat(anima1, "scaleX", 1.0f, 0.8f)
    val showingY = ObjectAnimator.ofFloat(anima1, "scaleY", 1.0f, 0.8f)
    val hiding = ObjectAnimator.ofFloat(anima2, "rotationY", 90.0f, 0.0f)
    val hidingX = ObjectAnimator.ofFloat(anima2, "scaleX", 0.8f, 1.0f)
    val hidingY = ObjectAnimator.ofFloat(anima2, "scaleY", 0.8f, 1.0f)
    val set1 = AnimatorSet()
    val set2 = AnimatorSet()
    showing.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        // Swapping visibility at the edge-on moment hides the switch. Android also calls
        // onAnimationEnd after a cancel, so cancelling the first half still swaps the views and
        // starts set2.
        override fun onAnimationEnd(animation: Animator) {
            anima1.visibility = View.GONE
            anima2.visibility = View.VISIBLE
            set2.setDuration(duration).play(hiding).with(hidingX).with(hidingY)
            set2.start()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    })
    set1.setDuration(duration).play(showing).with(showingX).with(showingY)
    set1.start()
}

/**
 * post defers the bounce to a later main-thread message instead of running it inside the caller.
 */
internal fun View.logoAnim() {
    this.post {
        bounceLogo()
    }
}

/**
 * The view jumps to double size, then bounces back to normal size over 800 ms.
 */
private fun View.bounceLogo() {
    scaleX = 2f
    scaleY = 2f
    animate()
        .setDuration(800)
        .setInterpolator(BounceInterpolator())
        .scaleX(1f)
        .scaleY(1f)
        .start()
}
