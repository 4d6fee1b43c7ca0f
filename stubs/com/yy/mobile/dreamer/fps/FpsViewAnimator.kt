// Stand-in for the host app's view animator (com.yy.mobile.dreamer.fps.FpsViewAnimator): animates a view's alpha,
// scale and translation together from the values given; it is an Animator, so it can stand where one is taken.
package com.yy.mobile.dreamer.fps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewPropertyAnimator

class FpsViewAnimator(private val view: View) : Animator() {
    private val holders = mutableListOf<PropertyValuesHolder>()
    private val listeners = mutableListOf<Animator.AnimatorListener>()
    private var durationMs = 300L
    private var startDelayMs = 0L
    private var animator: Animator? = null
    private var interpolatorValue: TimeInterpolator? = null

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

    override fun setDuration(ms: Long) = duration(ms)

    override fun getDuration(): Long = durationMs

    override fun setStartDelay(ms: Long) {
        startDelayMs = ms
    }

    override fun getStartDelay(): Long = startDelayMs

    override fun setInterpolator(value: TimeInterpolator?) {
        interpolatorValue = value
    }

    override fun isRunning(): Boolean = animator?.isRunning == true

    override fun addListener(listener: Animator.AnimatorListener?) {
        if (listener != null) listeners.add(listener)
    }

    override fun removeListener(listener: Animator.AnimatorListener?) {
        listeners.remove(listener)
    }

    override fun removeAllListeners() {
        listeners.clear()
    }

    /** The chaining form callers use with a listener adapter: adds it and answers this animator. */
    fun addListener(listener: AnimatorListenerAdapter): FpsViewAnimator = apply { addListener(listener as Animator.AnimatorListener) }

    /** The delay before start, as a Kotlin property (the Animator accessors stay). */
    var startDelay: Long
        @JvmName("startDelayValue") get() = startDelayMs
        @JvmName("startDelayValueSet") set(value) {
            startDelayMs = value
        }

    fun listener(listener: Animator.AnimatorListener) = apply { addListener(listener) }

    fun setListener(listener: Animator.AnimatorListener) = apply { addListener(listener) }

    override fun start() {
        animator?.cancel()
        animator = ObjectAnimator.ofPropertyValuesHolder(view, *holders.toTypedArray()).also { a ->
            a.duration = durationMs
            a.startDelay = startDelayMs
            interpolatorValue?.let { a.interpolator = it }
            // the listeners (an AnimatorSet's own among them) are told of this animator, not of the inner one
            a.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = listeners.toList().forEach { it.onAnimationStart(this@FpsViewAnimator) }
                override fun onAnimationEnd(animation: Animator) = listeners.toList().forEach { it.onAnimationEnd(this@FpsViewAnimator) }
                override fun onAnimationCancel(animation: Animator) = listeners.toList().forEach { it.onAnimationCancel(this@FpsViewAnimator) }
                override fun onAnimationRepeat(animation: Animator) = listeners.toList().forEach { it.onAnimationRepeat(this@FpsViewAnimator) }
            })
            a.start()
        }
    }

    override fun cancel() {
        animator?.cancel()
    }

    companion object {
        @JvmStatic
        fun animate(view: View): ViewPropertyAnimator = view.animate()
    }
}
