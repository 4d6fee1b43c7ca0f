/*
 * Builds a two-axis scale animator for a view and starts it immediately.
 */
package animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Scales the view from 0.8 to 1.0 over 200 ms and starts the animation.
 */
object ScaleInAnimation {
    fun createAnimator(view: View):AnimatorSet{
        // Both axes share the same start and end, so the view grows evenly about its pivot.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", .8f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", .8f, 1.0f)

        val animatorSet= AnimatorSet()
        animatorSet.playTogether(scaleXAnimator,scaleYAnimator)
        animatorSet.duration=200
        // The caller receives a set that is already running.
        animatorSet.start()
        return animatorSet
    }
}
