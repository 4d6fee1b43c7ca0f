/*
 * Shrinks views with an animation by moving each edge inward by a margin given in dp, and can undo
 * the change. startAnim registers an AllaTorAnimator in the shared animators list and posts its
 * start to the view. When the posted runnable runs, the margins are converted to px and
 * innerStartAnim animates height, width and top margin together. The animator's listener removes
 * the entry when the animation ends or is cancelled. reset cancels the entries for one view, or
 * for all views, and sets the layout params back to full size with no top margin.
 */
package com.duowan.mobile.basemedia.api.video

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.Logger
import java.lang.ref.WeakReference

object AllaTorAnimApi {

    private const val TAG = "AllaTorAnimApi"

    /**
     * 单个 View 的收缩动画，只持有 View 的弱引用，边距以 dp 为单位
     */
    private class AllaTorAnimator(
        view: View,
        private val top: Int,
        private val bottom: Int,
        private val left: Int,
        private val right: Int
    ) {
        /**
         * Stays null until the posted runnable runs, so release before that point has nothing to
         * cancel and relies on removing the runnable.
         */
        var animator: Animator? = null
            private set
        var viewRef: WeakReference<View>? = null
            private set
        /**
         * Kept so that release can remove the same runnable from the view's queue before it runs.
         */
        private var startRunnable: Runnable? = null

        init {
            viewRef = WeakReference(view)
        }

        fun start() {
            // If the view has already been collected, nothing is posted and the entry stays in the
            // list until reset.
            viewRef?.get()?.let {
                startRunnable = Runnable {
                    runAnimation(this@AllaTorAnimator, it)
                }
                it.post(startRunnable)
            }
        }

        fun release() {
            Logger.i(TAG, "AllaTorAnimator release")
            animator?.cancel()
            viewRef?.get()?.let {
                it.removeCallbacks(startRunnable)
            }
        }

        // 将 dp 换算为 px 后启动动画
        private fun runAnimation(allaTorAnimator: AllaTorAnimator, view: View) {
            // Example: at density 3, top=10 and bottom=10 dp become 30 px each; a 200 px tall view
            // then animates to 200-30-30=140 px.
            allaTorAnimator.animator = innerStartAnim(
                view,
                allaTorAnimator.top.toFloat() * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density,
                allaTorAnimator.bottom.toFloat() * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density,
                allaTorAnimator.left.toFloat() * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density,
                allaTorAnimator.right.toFloat() * (BasicConfig.getInstance()?.appContext?.resources
                    ?: Resources.getSystem()).displayMetrics.density
            )
        }
    }

    /**
     * Entries are taken out by startAnim, by reset, or by the end or cancel callback of their own
     * animator.
     */
    private var animators = mutableListOf<AllaTorAnimator>()

    private fun innerStartAnim(
        view: View,
        top: Float,
        bottom: Float,
        left: Float,
        right: Float
    ): Animator {
        val hFrom = view.height
        // Computed as a Float from px margins; toInt below truncates it, so 140.6 becomes 140.
        val hTo = view.height - top - bottom
        val wFrom = view.width
        val wTo = view.width - right - left
        Logger.i(TAG, "innerStartAnim, hFrom: $hFrom, hTo: $hTo, wFrom: $wFrom, wTo: $wTo")
        val hAnimator = ValueAnimator.ofInt(hFrom, hTo.toInt())
        val wAnimator = ValueAnimator.ofInt(wFrom, wTo.toInt())
        // The top margin moves from 0 to the top inset, so the view shrinks toward its centre line
        // instead of toward its top edge.
        val topAnimator = ValueAnimator.ofInt(0, top.toInt())
        hAnimator.addUpdateListener { animator -> updateHeight(view, animator) }
        wAnimator.addUpdateListener { animator -> updateWidth(view, animator) }
        // Views without margin params still run topAnimator inside the set, but it has no
        // listener, so only the size changes.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            topAnimator.addUpdateListener { animator -> updateTopMargin(view, animator) }
        }
        val animator = AnimatorSet().apply {
            playTogether(hAnimator, wAnimator, topAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {
                    Logger.i(TAG, "onAnimationCancel called with: animation = $animation")
                    // Cancelling an AnimatorSet also reports an end, so this removal and the one
                    // below can both run for one cancel.
                    animators.removeAll { it.animator == animation }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Logger.i(TAG, "onAllaTorAnimationEnd")
                    animators.removeAll { it.animator == animation }
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    Logger.i(TAG, "onAnimationRepeat called with: animation = $animation")
                }

                override fun onAnimationStart(animation: Animator?) {
                    Logger.i(TAG, "onAnimationStart called with: animation = $animation")
                }
            })

            duration = 500
            start()
        }
        return animator
    }

    private fun updateHeight(view: View, animator: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply {
            height = animator.animatedValue as Int
        }
    }

    private fun updateWidth(view: View, animator: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply {
            width = animator.animatedValue as Int
        }
    }

    private fun updateTopMargin(view: View, animator: ValueAnimator) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            animator.animatedValue as Int
        // Assigning the params back makes the view lay out again with the changed margin.
        view.layoutParams = view.layoutParams
    }

    private fun resetLayoutParams(view: View) {
        val lp = view.layoutParams
        // The top margin is only reset when the view's params are MarginLayoutParams.
        val marginLp = lp as? ViewGroup.MarginLayoutParams
        // -1 is MATCH_PARENT, so after a reset the view fills its parent whatever size it had
        // before.
        lp.width = -1
        lp.height = -1
        marginLp?.topMargin = 0
        view.layoutParams = lp
    }

    fun reset(view: View?) {
        Logger.i(TAG, "reset called with: view = $view")
        if (view == null) {
            // The field is swapped before the loop because release cancels the animator, and the
            // cancel listener calls removeAll on animators. It then changes the new empty list,
            // not the one being looped over.
            val tmp = animators
            animators = mutableListOf()

            for (animator in tmp) {
                animator.viewRef?.get()?.let {
                    resetLayoutParams(it)
                }
                animator.release()
            }

            return
        }
        val tmp = mutableListOf<AllaTorAnimator>()
        // Matching entries are collected first and released afterwards, so the cancel callbacks do
        // not change the list while removeAll is running.
        animators.removeAll {
            if (it.viewRef?.get() == view) {
                tmp.add(it)
                true
            } else {
                false
            }
        }
        for (animator in tmp) {
            animator.release()
        }
        resetLayoutParams(view)
    }

    fun startAnim(view: View?, top: Int, bottom: Int, left: Int, right: Int) {
        if (view == null) {
            Logger.e(TAG, "startAnim failed, view is null")
            return
        }
        Logger.i(
            TAG,
            "startAnim, top: $top, left: $left, right: $right, bottom: $bottom"
        )

        // Every entry for this view is removed and released before a new animator is added.
        val stale = animators.filter {
            it.viewRef?.get() == view
        }
        animators.removeAll(stale)
        // Releasing happens after removal so the cancel listener finds nothing more to remove from
        // the list.
        stale.forEach { it.release() }

        AllaTorAnimator(view, top, bottom, left, right).also {
            animators.add(it)
            it.start()
        }
    }
}
