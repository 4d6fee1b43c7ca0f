/*
 * Runs a chained flight animation on one view using the data in SlingEntity. onFlyToCenter pulses
 * the view twice, then moves it to entity.center while scaling it to 4.5, and reports through
 * FlyListener. The dispatch methods carry the view to entity.end, either as a straight accelerated
 * move or along a 2-second Bezier path, then fade it out and call onEnd. Each stage starts only
 * when the previous animation ends, because its end listener runs the `next` lambda, so the call
 * order is fixed by this chaining. The only shared state is the two interpolator instances used by
 * every animation.
 */
package com.solvario.gift.effect.sling

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.yy.mobile.dreamer.fps.FpsAnimatorUpdateListener
import com.yy.mobile.dreamer.fps.FpsViewAnimator

/**
 * 飞行
 */
object SLingFly {

    private val decelerator = DecelerateInterpolator()
    private val accelerator = AccelerateInterpolator()

    /**
     * Sets absolute scale and alpha targets over 200 ms, not relative ones, and runs next only
     * from the end callback.
     */
    private fun shake(scale: Float, alpha: Float, targetView: View, next: () -> Unit) {
        FpsViewAnimator.animate(targetView)
            .scaleX(scale)
            .scaleY(scale)
            .alpha(alpha)
            .apply { setInterpolator(decelerator) }
            .setDuration(200)
            .setListener(ShakeEndListener(next))
            .start()
    }

    /**
     * Out to 1.15 scale and 0.7 alpha, then back to 1 and 1, taking about 400 ms in all.
     */
    private fun stepOne(entity: SlingEntity, targetView: View, next: () -> Unit) {
        shake(1.15f, 0.7f, targetView) {
            shake(1f, 1f, targetView, next)
        }
    }

    /**
     * The offsets are taken from the view's x and y at call time, so its left and top edges land
     * on center. For example, x = 100 and center.x = 540 gives a move of 440.
     */
    private fun stepTwo(entity: SlingEntity, targetView: View, next: () -> Unit) {
        FpsViewAnimator.animate(targetView)
            .translationXBy(entity.center.x - targetView.x)
            .translationYBy(entity.center.y - targetView.y)
            .scaleX(4.5f)
            .scaleY(4.5f)
            .apply { setInterpolator(decelerator) }
            .setDuration(800)
            .setListener(StepTwoEndListener(next))
            .start()
    }

    /**
     * Moves the edges to entity.end the same way as stepTwo. scale is an absolute target reached
     * from the current scale, with the accelerator used for speed-up.
     */
    private fun stepThree(entity: SlingEntity, scale: Float, targetView: View, next: () -> Unit) {
        FpsViewAnimator.animate(targetView)
            .translationXBy(entity.end.x - targetView.x)
            .translationYBy(entity.end.y - targetView.y)
            .scaleX(scale)
            .scaleY(scale)
            .apply { setInterpolator(accelerator) }
            .setDuration(800)
            .setListener(StepThreeEndListener(next))
            .start()
    }

    /**
     * Each frame writes x and y directly instead of using translation, and the end listener then
     * starts the next step.
     */
    private fun stepThreeWithBezier(entity: SlingEntity, targetView: View, next: () -> Unit) {
        val animator = ValueAnimator()
        animator.duration = 2000
        animator.setObjectValues(PointF(0f, 0f))
        animator.addUpdateListener(FpsAnimatorUpdateListener { animation ->
            val pointF = animation.animatedValue as PointF
            targetView.x = pointF.x
            targetView.y = pointF.y
        })
        animator.addListener(BezierEndListener(next))
        // startValue and endValue are ignored. Every point comes from start, center and end of the
        // entity, converted to floats.
        animator.setEvaluator(TypeEvaluator<Any> { fraction, startValue, endValue ->
            BezierUtil.calculateBezierPointForQuadratic(
                fraction, PointF(entity.start.x.toFloat(), entity.start.y.toFloat()),
                PointF(entity.center.x.toFloat(), entity.center.y.toFloat()),
                PointF(entity.end.x.toFloat(), entity.end.y.toFloat())
            )
        })
        animator.start()
    }

    /**
     * onStart fires at once. onCenter fires after about 1200 ms (200 + 200 + 800), when the view
     * sits at center at scale 4.5.
     */
    fun onFlyToCenter(entity: SlingEntity, targetView: ImageView, listener: FlyListener) {
        listener.onStart(targetView)
        stepOne(entity, targetView) {
            stepTwo(entity, targetView) {
                listener.onCenter(targetView)
            }
        }
    }

    /**
     * Moves to end at scale 1, fades out for 250 ms, then calls onEnd.
     */
    fun onFlyToDisPatch(entity: SlingEntity, targetView: ImageView, listener: FlyListener) {
        stepThree(entity, 1f, targetView) {
            stepEnd(entity, targetView) {
                listener.onEnd(targetView)
            }
        }
    }

    fun onFlyToDisPatchWithBezier(entity: SlingEntity, targetView: ImageView, listener: FlyListener) {
        stepThreeWithBezier(entity, targetView) {
            stepEnd(entity, targetView) {
                listener.onEnd(targetView)
            }
        }
    }

    /**
     * The same chain as onFlyToDisPatch, but the move targets a scale of 0.22222222.
     */
    fun onMultipleFlyToDisPatch(entity: SlingEntity, targetView: ImageView, listener: FlyListener) {
        stepThree(entity, 0.22222222f, targetView) {
            stepEnd(entity, targetView) {
                listener.onEnd(targetView)
            }
        }
    }

    /**
     * Its body matches onFlyToDisPatchWithBezier, so the Bezier path keeps whatever scale the view
     * already has.
     */
    fun onMultipleFlyToDisPatchWithBezier(entity: SlingEntity, targetView: ImageView, listener: FlyListener) {
        stepThreeWithBezier(entity, targetView) {
            stepEnd(entity, targetView) {
                listener.onEnd(targetView)
            }
        }
    }

    /**
     * Only alpha goes to 0. Position and scale are left as they were, so the caller must reset
     * them before reusing the view.
     */
    private fun stepEnd(entity: SlingEntity, targetView: View, next: () -> Unit) {
        FpsViewAnimator.animate(targetView)
            .alpha(0f)
            .apply { setInterpolator(accelerator) }
            .setDuration(250)
            .setListener(StepEndListener(next))
            .start()
    }

    /**
     * On a ValueAnimator, cancel is followed by onAnimationEnd, so next also runs when the
     * animation is cancelled.
     */
    private class BezierEndListener(private val next: () -> Unit) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            next()
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Calls the stored continuation once this view animation ends, which moves the chain on to its
     * next stage.
     */
    private class ShakeEndListener(private val next: ()->Unit): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            next()
        }
    }

    private class StepTwoEndListener(private val next: ()->Unit): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            next()
        }
    }

    private class StepThreeEndListener(private val next: ()->Unit): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            next()
        }
    }

    private class StepEndListener(private val next: ()->Unit): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            next()
        }
    }

}
