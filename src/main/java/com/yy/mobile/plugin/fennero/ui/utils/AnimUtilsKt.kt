/*
 * Animates views for a page flip, a logo bounce and a voice PK state change, using only view
 * properties and Android animators. The flip runs in two stages: a listener on the first stage's
 * rotation starts the second stage, so the views swap halfway through. The PK state flow is a
 * chain of callbacks: it parses the SVGA from a URL, plays it, and then flies the static state
 * image from the SVGA's on-screen center and size back to its own place. The fly-in offset comes
 * from the screen centers that getCenter reports, and the flow ends by calling the caller's finish
 * callback. Each callback returns early once the fragment is gone or no longer added.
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
 * Does nothing if either view is null. The whole flip takes twice the given duration, for example
 * 600 ms for a duration of 300, because the second stage starts only when the first ends.
 */
fun flipViews(oldView: View?, newView: View?, duration: Long) {
    if (oldView == null || newView == null) return
    val hideView: View
    val showView: View
    // Whichever view is currently visible turns away. If oldView is not visible, the roles reverse
    // and newView is hidden while oldView is shown.
    if (oldView.visibility == View.VISIBLE) {
        hideView = oldView
        showView = newView
    } else {
        hideView = newView
        showView = oldView
    }
    // The first stage turns the hidden view edge-on (90 degrees) while shrinking it to 80%, so it
    // disappears without a visible jump.
    val translationXAnim = ObjectAnimator.ofFloat(hideView, "rotationY", 0.0f, 90f)
    val scaleXAnim = ObjectAnimator.ofFloat(hideView, "scaleX", 1f, 0.8f)
    val scaleYAnim = ObjectAnimator.ofFloat(hideView, "scaleY", 1f, 0.8f)
    //新页面
    val showModel = ObjectAnimator.ofFloat(showView, "rotationY", 90f, 0f)
    val scaleXAnim2 = ObjectAnimator.ofFloat(showView, "scaleX", 0.8f, 1f)
    val scaleYAnim2 = ObjectAnimator.ofFloat(showView, "scaleY", 0.8f, 1f)
    //设置动画
    val animatorRight = AnimatorSet()
    val animatorNext = AnimatorSet()
    //监听器
    translationXAnim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        // The visibility swap happens while the hidden view is edge-on. The shown view then starts
        // at 90 degrees and 80%, and turns and grows back to face-on at full size.
        override fun onAnimationEnd(animation: Animator) {
            hideView.visibility = View.GONE
            showView.visibility = View.VISIBLE
            //按顺序开始动画
            animatorNext.setDuration(duration)
                .play(showModel)
                .with(scaleXAnim2)
                .with(scaleYAnim2)
            animatorNext.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
    // Only this first stage is started here. animatorNext is started later by the listener above.
    animatorRight.setDuration(duration)
        .play(translationXAnim)
        .with(scaleXAnim)
        .with(scaleYAnim)
    animatorRight.start()
}

fun View.getCenter(): Point {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Gives the center in screen coordinates. For example, a view at (100, 200) that is 50 wide
    // and 40 high gives (125, 220).
    val point = Point(location[0] + width / 2, location[1] + height / 2)
    return point
}

fun View.playLogoAnim() {
    // The post lets the jump to double size and the bounce back to normal size run from the view's
    // message queue rather than right away in the caller.
    post {
        scaleX = 2f
        scaleY = 2f
        animate()
            .setDuration(800)
            .setInterpolator(BounceInterpolator())
            .scaleX(1.0f)
            .scaleY(1.0f)
            .start()
    }
}

/**
 * If svga is empty, or the fragment is still added when parsing fails, the image shows resId and
 * finish runs at once. Otherwise finish runs after the SVGA plays and the image's fly-in ends.
 */
fun showPkStateAnimate(
    fragment: Fragment,
    parser: SVGAParser,
    locImageView: ImageView,
    svgaView: SVGAImageView,
    svga: String,
    resId: Int,
    finish: () -> Unit
) {
    // With no animation to play, this resets any translation or scale left by an earlier run and
    // shows the final image directly.
    if (svga.isEmpty()) {
        Logger.info(
            "PkAnimUtils",
            "#voicePK# svga url empty!!!!"
        )
        locImageView.visibility = View.VISIBLE
        locImageView.translationX = 0f
        locImageView.translationY = 0f
        locImageView.scaleX = 1f
        locImageView.scaleY = 1f
        locImageView.setImageResource(resId)
        svgaView.visibility = View.INVISIBLE
        finish.invoke()
        return
    }
    // A weak reference keeps the parse callbacks from holding the fragment. If it has been
    // collected, finish is never invoked.
    val fragmentWeakReference = WeakReference(fragment)
    // parse reports the result through onComplete or onError. Both first check that the fragment
    // still exists and is added.
    parser.parse(URL(svga), object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (fragmentWeakReference.get() == null) {
                return
            }
            if (fragmentWeakReference.get()?.isAdded == false) {
                return
            }
            svgaView.visibility = View.VISIBLE
            svgaView.setVideoItem(videoItem)
            svgaView.startAnimation()
            // The callback is assigned after startAnimation. Playback continues in onFinished,
            // which starts the fly-in.
            svgaView.callback = object : SVGACallback {
                override fun onFinished() {
                    Logger.info(
                        "PkAnimUtils",
                        "#voicePK# showPkStateAnimate SVGACallback onFinished"
                    )
                    if (fragmentWeakReference.get() == null) {
                        return
                    }
                    if (fragmentWeakReference.get()?.isAdded == false) {
                        return
                    }
                    // Moving the image by the difference between the two centers puts its center
                    // on the SVGA's center. For example, an SVGA at (540, 960) and an image at
                    // (100, 200) give a translation of (440, 760).
                    val target = svgaView.getCenter()
                    val source = locImageView.getCenter()
                    val differX = target.x - source.x
                    val differY = target.y - source.y

                    // This ratio makes the image match the SVGA's size when it scales around its
                    // center. For example, a 300x300 SVGA over a 60x60 image gives a scale of 5.
                    val scaleX = svgaView.width.toFloat() / locImageView.width.toFloat()
                    val scaleY = svgaView.height.toFloat() / locImageView.height.toFloat()
                    // Sizes not measured yet: show the state image in place without animating
                    if (!scaleX.isFinite() || !scaleY.isFinite()) {
                        locImageView.visibility = View.VISIBLE
                        locImageView.translationX = 0f
                        locImageView.translationY = 0f
                        locImageView.scaleX = 1f
                        locImageView.scaleY = 1f
                        locImageView.setImageResource(resId)
                        finish.invoke()
                    } else {
                        // The image starts at the SVGA's place and size. The 320 ms animation
                        // below then moves it back to zero translation and a scale of 1, so it
                        // seems to shrink into its slot.
                        locImageView.translationX = differX.toFloat()
                        locImageView.translationY = differY.toFloat()
                        locImageView.scaleX = scaleX
                        locImageView.scaleY = scaleY
                        locImageView.visibility = View.VISIBLE
                        locImageView.setImageResource(resId)
                        // finish is invoked on end, which also follows a cancel, so an interrupted
                        // animation still completes the flow.
                        locImageView.animate()
                            .setDuration(320)
                            .translationX(0f)
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(DecelerateInterpolator())
                            .setListener(
                                object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {}
                                    override fun onAnimationEnd(animation: Animator?) {
                                        Logger.info(
                                            "PkAnimUtils",
                                            "#voicePK# showPkStateAnimate onAnimationEnd"
                                        )
                                        finish.invoke()
                                    }
                                    // Only logs here. The follow-up end callback is what calls
                                    // finish.
                                    override fun onAnimationCancel(animation: Animator?) {
                                        Logger.info(
                                            "PkAnimUtils",
                                            "#voicePK# showPkStateAnimate onAnimationCancel"
                                        )
                                    }
                                    override fun onAnimationStart(animation: Animator?) {}
                                }
                            )
                            .start()
                    }
                    // Runs in both branches, so the image takes the SVGA's place as soon as the
                    // SVGA is hidden.
                    svgaView.visibility = View.INVISIBLE
                }
                override fun onPause() {}
                override fun onRepeat() {}
                override fun onStep(frame: Int, percentage: Double) {}
            }
        }

        // Unlike the empty-URL path, this does not reset translation or scale. It only swaps
        // visibility and sets the image.
        override fun onError() {
            Logger.error(
                "PkAnimUtils",
                "#voicePK# showPkStateAnimate load svga error!!!"
            )
            if (fragmentWeakReference.get() == null) {
                return
            }
            if (fragmentWeakReference.get()?.isAdded == false) {
                return
            }
            svgaView.visibility = View.INVISIBLE
            locImageView.visibility = View.VISIBLE
            locImageView.setImageResource(resId)
            finish.invoke()
        }
    })
}
