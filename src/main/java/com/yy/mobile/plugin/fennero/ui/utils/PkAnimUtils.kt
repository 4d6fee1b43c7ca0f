/*
 * Animates views on a PK screen with three effects: a two-stage Y-axis flip that swaps which of
 * two views is visible, a bounce that shrinks a view from double size back to normal, and a
 * state-change sequence. The state-change sequence plays an SVGA file and then moves a state image
 * from the SVGA view's position and size into its own place. The flip starts its second stage from
 * the end listener of the first. The state sequence chains parsing, SVGA playback and a property
 * animation through callbacks, and getCenterOnScreen supplies the screen points that set the
 * image's starting offset. The state sequence calls finish once the image is shown, but skips all
 * remaining work, finish included, when the fragment is gone or no longer added.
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

//翻转切换两个视图：当前可见的视图转出，另一个视图转入
fun flipViews(oldView: View?, newView: View?, duration: Long) {
    if (oldView == null || newView == null) {
        return
    }
    val inView: View
    val outView: View
    // Whichever view is visible now is turned out, and if oldView is hidden the roles swap, so
    // repeated calls with the same pair flip back and forth.
    if (oldView.visibility == View.VISIBLE) {
        outView = oldView
        inView = newView
    } else {
        outView = newView
        inView = oldView
    }
    // first animator to turn the on going view 90 degrees
    val outRotation = ObjectAnimator.ofFloat(outView, "rotationY", 0f, 90f)
    val outScaleX = ObjectAnimator.ofFloat(outView, "scaleX", 1f, 0.8f)
    val outScaleY = ObjectAnimator.ofFloat(outView, "scaleY", 1f, 0.8f)
    // second animator to turn the on coming view from 90 to 0 degrees
    val inRotation = ObjectAnimator.ofFloat(inView, "rotationY", 90f, 0f)
    val inScaleX = ObjectAnimator.ofFloat(inView, "scaleX", 0.8f, 1f)
    val inScaleY = ObjectAnimator.ofFloat(inView, "scaleY", 0.8f, 1f)
    val firstSet = AnimatorSet()
    val nextSet = AnimatorSet()
    // The in-animation is set up and started only when the out rotation ends, so the two halves
    // run one after another, each lasting duration, for a total of twice duration.
    outRotation.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // Visibility swaps at the 90-degree point, where both views are edge-on, so the change
            // is not seen.
            outView.visibility = View.GONE
            inView.visibility = View.VISIBLE
            nextSet.setDuration(duration).play(inRotation).with(inScaleX).with(inScaleY)
            nextSet.start()
        }

        override fun onAnimationCancel(animation: Animator) {

        }
    })
    firstSet.setDuration(duration).play(outRotation).with(outScaleX).with(outScaleY)
    firstSet.start()
}

fun View.getCenterOnScreen(): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    // getLocationOnScreen fills the top-left corner, and adding half the width and height gives
    // the centre; e.g. a 100x40 view at (10, 20) yields (60, 40).
    return Point(location[0] + width / 2, location[1] + height / 2)
}

private const val ANI_ALL_DURATION = 800L
private const val ANI_FIRST_INIT_SCALE = 2f

//logo从放大状态弹跳缩回原大小的动画
fun View.startLogoAnim() {
    // Posting runs the animation later on the view's message queue rather than inside the caller.
    post { playLogoBounce(this) }
}

private fun playLogoBounce(view: View) {
    // The view jumps to 2x at once, then the bounce interpolator shrinks it to 1x over 800 ms,
    // bouncing near the end.
    view.scaleX = ANI_FIRST_INIT_SCALE
    view.scaleY = ANI_FIRST_INIT_SCALE
    view.animate().setDuration(ANI_ALL_DURATION)
        .setInterpolator(BounceInterpolator())
        .scaleX(1f)
        .scaleY(1f)
        .start()
}

private const val TAG_SCALE = "PkAnimUtils"
private const val ANI_STATE_DURATION = 320L

/**
 * 状态更变动画
 * 先播放svga动画，结束后状态图从svga位置缩放移动到原位
 */
fun showPkStateAnim(
    fragment: Fragment,
    parser: SVGAParser,
    stateView: ImageView,
    svgaView: SVGAImageView,
    svga: String,
    stateRes: Int,
    finish: () -> Unit
) {
    // An empty URL skips parsing: the state image is reset to its normal place and scale, shown at
    // once, and finish runs before this function returns.
    if (svga.isEmpty()) {
        Logger.i(TAG_SCALE, "#voicePK# svga url empty!!!!")
        stateView.visibility = View.VISIBLE
        stateView.translationX = 0f
        stateView.translationY = 0f
        stateView.scaleX = 1f
        stateView.scaleY = 1f
        stateView.setImageResource(stateRes)
        svgaView.visibility = View.INVISIBLE
        finish()
        return
    }
    // The callbacks reach the fragment only through this weak reference, and each one returns
    // without calling finish if the fragment is collected or no longer added.
    val fragmentWeakPtr = WeakReference(fragment)
    // URL(svga) throws for a malformed string before any callback is registered.
    parser.parse(URL(svga), object : SVGAParser.ParseCompletion {
        override fun onError() {
            Logger.e(TAG_SCALE, "#voicePK# showPkStateAnimate load svga error!!!")
            if (fragmentWeakPtr.get() == null) {
                return
            }
            fragmentWeakPtr.get()?.let {
                if (!it.isAdded) {
                    return
                }
            }

            // On a parse failure the state image is shown without moving or scaling, and finish
            // still runs.
            svgaView.visibility = View.INVISIBLE
            stateView.visibility = View.VISIBLE
            stateView.setImageResource(stateRes)
            finish()
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (fragmentWeakPtr.get() == null) {
                return
            }
            fragmentWeakPtr.get()?.let {
                if (!it.isAdded) {
                    return
                }
            }
            svgaView.visibility = View.VISIBLE
            svgaView.setVideoItem(videoItem)
            svgaView.startAnimation()

            // onFinished fires when SVGA playback ends and starts the second stage.
            svgaView.callback = object : SVGACallback {
                override fun onPause() {
                }

                override fun onFinished() {
                    Logger.i(TAG_SCALE, "#voicePK# showPkStateAnimate SVGACallback onFinished")
                    if (fragmentWeakPtr.get() == null) {
                        return
                    }
                    fragmentWeakPtr.get()?.let {
                        if (!it.isAdded) {
                            return
                        }
                    }

                    // The offset is the SVGA centre minus the state view's centre, so translating
                    // by it puts the image's centre on the SVGA's; e.g. centres (300, 500) and
                    // (100, 200) give (200, 300).
                    val point = svgaView.getCenterOnScreen()
                    val targetPoint = stateView.getCenterOnScreen()
                    val deltaX = point.x - targetPoint.x
                    val deltaY = point.y - targetPoint.y
                    // If the state view has zero size, the scale is NaN or infinite. Then the
                    // image is shown in place with no motion.
                    val scaleX = svgaView.width.toFloat() / stateView.width
                    val scaleY = svgaView.height.toFloat() / stateView.height
                    if (!scaleX.isFinite() || !scaleY.isFinite()) {
                        stateView.visibility = View.VISIBLE
                        stateView.translationX = 0f
                        stateView.translationY = 0f
                        stateView.scaleX = 1f
                        stateView.scaleY = 1f
                        stateView.setImageResource(stateRes)
                        finish()
                    } else {
                        // These starting values place the image over the SVGA view at its size;
                        // e.g. a 200-wide SVGA view over a 50-wide state view gives scaleX 4.
                        stateView.translationX = deltaX.toFloat()
                        stateView.translationY = deltaY.toFloat()
                        stateView.scaleX = scaleX
                        stateView.scaleY = scaleY

                        stateView.visibility = View.VISIBLE
                        stateView.setImageResource(stateRes)

                        // Over 320 ms with deceleration the image returns to translation 0 and
                        // scale 1, and finish runs from onAnimationEnd.
                        stateView.animate().setDuration(ANI_STATE_DURATION)
                            .translationX(0f)
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(DecelerateInterpolator())
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationEnd(animation: Animator) {
                                    Logger.i(TAG_SCALE, "#voicePK# showPkStateAnimate onAnimationEnd")
                                    finish()
                                }

                                override fun onAnimationStart(animation: Animator) {

                                }

                                // A cancel is followed by onAnimationEnd, which runs finish.
                                override fun onAnimationCancel(animation: Animator) {
                                    Logger.i(TAG_SCALE, "#voicePK# showPkStateAnimate onAnimationCancel")
                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }
                            }).start()
                    }
                    // The SVGA view is hidden right away in both branches, while the state image
                    // animation may still be running.
                    svgaView.visibility = View.INVISIBLE
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            }
        }
    })
}
