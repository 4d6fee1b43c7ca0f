// Stand-in for the host app's view animator (com.yy.mobile.dreamer.fps.FpsViewAnimator): animates a view's alpha,
// scale and translation together from the values given.
package com.yy.mobile.dreamer.fps

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewPropertyAnimator

class FpsViewAnimator(private val view: View) {
    private val holders = mutableListOf<PropertyValuesHolder>()
    private val listeners = mutableListOf<Animator.AnimatorListener>()
    private var durationMs = 300L
    private var startDelayMs = 0L
    private var animator: Animator? = null

    private fun property(name: String, values: FloatArray) = apply {
        holders.add(PropertyValuesHolder.ofFloat(name, *values))
    }

    fun alpha(vararg values: Float) = property("alpha", values)
    fun scaleX(vararg values: Float) = property("scaleX", values)
    fun scaleY(vararg values: Float) = property("scaleY", values)
    fun translationX(vararg values: Float) = property("translationX", values)
    fun translationY(vararg values: Float) = property("translationY", values)

    /** Moves the view from the offset (x, y) to where it is. */
    fun translate(fromX: Float, fromY: Float) = apply {
        translationX(fromX, 0f)
        translationY(fromY, 0f)
    }

    fun duration(ms: Long) = apply { durationMs = ms }

    fun setDuration(ms: Long) = duration(ms)

    fun setStartDelay(ms: Long) {
        startDelayMs = ms
    }

    fun addListener(listener: Animator.AnimatorListener) = apply { listeners.add(listener) }

    fun listener(listener: Animator.AnimatorListener) = addListener(listener)

    fun setListener(listener: Animator.AnimatorListener) = addListener(listener)

    fun start() {
        animator?.cancel()
        animator = ObjectAnimator.ofPropertyValuesHolder(view, *holders.toTypedArray()).also { a ->
            a.duration = durationMs
            a.startDelay = startDelayMs
            listeners.forEach { a.addListener(it) }
            a.start()
        }
    }

    fun cancel() {
        animator?.cancel()
    }

    companion object {
        @JvmStatic
        fun animate(view: View): ViewPropertyAnimator = view.animate()
    }
}
