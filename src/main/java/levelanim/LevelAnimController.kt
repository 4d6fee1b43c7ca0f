package levelanim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.duowan.mobile.basemedia.levelanim.Priority

/**
 * Makes the live room's components appear level by level: each view is given a fade-in or a
 * slide, with a priority; startAppear plays the levels one after another in priority order, and
 * resetState shows every view as it was.
 */
class LevelAnimController {

    private class Target(
        val view: View,
        val priority: Priority,
        val fromY: Float,
        val toY: Float,
        val slide: Boolean
    )

    private val targets = mutableListOf<Target>()
    private var animator: AnimatorSet? = null

    fun applyAlphaAnim(view: View, priority: Priority, enable: Boolean) {
        if (enable) targets.add(Target(view, priority, 0f, 0f, false))
    }

    fun applyTransYAnim(view: View, priority: Priority, fromY: Float, toY: Float, enable: Boolean) {
        if (enable) targets.add(Target(view, priority, fromY, toY, true))
    }

    /** Puts every view at its starting point: hidden, or moved to where its slide begins. */
    fun initAnimation() {
        targets.forEach { t ->
            if (t.slide) t.view.translationY = t.fromY else t.view.alpha = 0f
        }
    }

    fun startAppear(delayMillis: Long, listener: Animator.AnimatorListener?) {
        cancelAnimation()
        val levels = targets.groupBy { it.priority.ordinal }.toSortedMap().values.map { level ->
            AnimatorSet().apply {
                playTogether(level.map { t ->
                    if (t.slide) {
                        ObjectAnimator.ofFloat(t.view, View.TRANSLATION_Y, t.fromY, t.toY)
                    } else {
                        ObjectAnimator.ofFloat(t.view, View.ALPHA, 0f, 1f)
                    }
                })
                duration = LEVEL_DURATION
            }
        }
        if (levels.isEmpty()) return
        animator = AnimatorSet().apply {
            playSequentially(levels)
            startDelay = delayMillis
            listener?.let { addListener(it) }
            start()
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /** Shows every view fully, where its slide ends. */
    fun resetState() {
        targets.forEach { t ->
            if (t.slide) t.view.translationY = t.toY else t.view.alpha = 1f
        }
    }

    fun release() {
        cancelAnimation()
        targets.clear()
    }

    private companion object {
        const val LEVEL_DURATION = 200L
    }
}
