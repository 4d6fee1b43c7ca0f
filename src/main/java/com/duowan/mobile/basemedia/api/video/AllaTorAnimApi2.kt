/*
 * Animates a view's height, width and top margin together so that it ends at the size and vertical
 * position of a target Rect, and can put the view back to fill its parent. startAnim posts the
 * work to the view's message queue and removes any run it posted before, so only the latest
 * request runs. That run calls startInnerAnim, which cancels the running animator before it builds
 * and starts a new 500 ms AnimatorSet. The posted runnable and the running animator sit in
 * object-wide fields shared by every view, so reset on any view clears both.
 */
package com.duowan.mobile.basemedia.api.video

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.Logger
import kotlin.math.abs

object AllaTorAnimApi2 {
    private const val TAG = "AllaTorAnimApi"
    /**
     * Last runnable posted by startAnim; a later startAnim or reset removes it from the view's
     * queue before it runs.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Animator started by startInnerAnim; a new start or a reset cancels it so two sets never
     * write the same layout params at once.
     */
    private var currentAnimator: Animator? = null


    /**
     * Only logs the lifecycle callbacks of the animator set; it changes no state.
     */
    class AllaTorAnimListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            Logger.info(TAG, "onAnimationRepeat called with: animation = $animation")
        }

        override fun onAnimationEnd(animation: Animator?) {
            Logger.info(TAG, "onAllaTorAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator?) {
            Logger.info(TAG, "onAnimationCancel called with: animation = $animation")
        }

        override fun onAnimationStart(animation: Animator?) {
            Logger.info(TAG, "onAnimationStart called with: animation = $animation")
        }
    }

    /**
     * Writes the animated value into the height and assigns the params back, which is what makes
     * the view lay out again; the Int cast holds because the animator was built with ofInt.
     */
    private fun updateHeight(view: View, valueAnimator: ValueAnimator) {
        val layoutParams = view.layoutParams
        layoutParams.height = valueAnimator.animatedValue as Int
        view.layoutParams = layoutParams
    }

    private fun updateWidth(view: View, valueAnimator: ValueAnimator) {
        val layoutParams = view.layoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        view.layoutParams = layoutParams
    }

    /**
     * The cast needs MarginLayoutParams; startInnerAnim only attaches this listener when the
     * params are of that type.
     */
    private fun updateTopMargin(view: View, valueAnimator: ValueAnimator) {
        val layoutParams = view.layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = valueAnimator.animatedValue as Int
            view.layoutParams = this
        }
    }


    private fun startInnerAnim(view: View, rect: Rect) {
        // Cancelling first stops the old set from writing its values over the new ones during the
        // overlap.
        currentAnimator?.cancel()
        val hFrom = view.height
        // abs keeps the target size non-negative for a reversed rect, e.g. top 500 and bottom 200
        // give a height of 300.
        val hTo = abs(rect.bottom - rect.top)
        val wFrom = view.width
        val wTo = abs(rect.left - rect.right)
        Logger.info(
            TAG, "innerStartAnim, hFrom: $hFrom, hTo: $hTo, wFrom: $wFrom, wTo: $wTo"
        )

        val hAnim = ValueAnimator.ofInt(hFrom, hTo)
        val wAnim = ValueAnimator.ofInt(wFrom, wTo)

        val location = Rect()
        // Fills location with the on-screen bounds of the view's visible part; its top is the
        // reference for the margin shift.
        view.getGlobalVisibleRect(location)
        // The target is the offset from the view's current on-screen top. For example, rect.top
        // 300 and a visible top of 100 animate topMargin from m to m + 200. The animation starts
        // from the existing margin m.
        val topMarginToAnim = rect.top - location.top
        // Views without margin params start from 0, but no margin listener is attached for them
        // below.
        val marginFrom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        val tAnim = ValueAnimator.ofInt(marginFrom, marginFrom + topMarginToAnim)
        hAnim.addUpdateListener { updateHeight(view, it) }
        wAnim.addUpdateListener { updateWidth(view, it) }

        val paramsType = view.layoutParams
        // Without this check tAnim still runs inside the set, but it changes nothing on the view.
        if (paramsType is ViewGroup.MarginLayoutParams) {
            tAnim.addUpdateListener { updateTopMargin(view, it) }
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(hAnim, wAnim, tAnim)
        animatorSet.addListener(AllaTorAnimListener())
        // The duration set on the AnimatorSet applies to all three child animators.
        animatorSet.duration = 500
        currentAnimator = animatorSet
        animatorSet.start()
    }


    private fun runInnerAnim(view: View, rect: Rect) {
        startInnerAnim(view, rect)
    }


    /**
     * A null view only logs a warning; the rect is read only later, when the posted run starts.
     */
    fun startAnim(view: View?, rect: Rect) {
        view ?: run {
            Logger.warn(TAG, "startAnim failed, view is null")
            return
        }

        Logger.info(TAG, "startAnim, rect: $rect")
        // Drops the previous request if it has not run yet, so rapid calls end in a single
        // animation toward the last rect.
        view.removeCallbacks(pendingRunnable)
        val run = Runnable { runInnerAnim(view, rect) }
        pendingRunnable = run
        view.post(run)
    }


    /**
     * Removes the pending run, cancels the animation, then sets width and height to MATCH_PARENT
     * and topMargin to 0; the cast requires MarginLayoutParams.
     */
    fun reset(view: View?) {
        Logger.info(TAG, "reset called with: view = $view")
        view ?: return
        view.removeCallbacks(pendingRunnable)
        pendingRunnable = null
        currentAnimator?.cancel()
        currentAnimator = null
        val layoutParams = view.layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            topMargin = 0
            view.layoutParams = this
        }
    }


}
