// Stand-in for the host app's animation frame listener (com.yy.mobile.dreamer.fps.FpsAnimatorUpdateListener): hands
// each frame of a value animation on.
package com.yy.mobile.dreamer.fps

import android.animation.ValueAnimator

class FpsAnimatorUpdateListener(private val onFrame: (ValueAnimator) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = onFrame(animation)
}
