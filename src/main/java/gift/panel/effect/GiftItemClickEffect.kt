/*
 * Plays a 200 ms pop on a view, scaling scaleX and scaleY together from 0.8 back to 1.0, after
 * logging the call with the view.
 */
package gift.panel.effect

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

object GiftItemClickEffect {
    fun playScaleAnimation(view: View): AnimatorSet {
        LogInjectManager.info("Inject_GiftItemClickEffect", "onShowShake", view);
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 200L
        // The set is started before it is returned, so callers receive a running animation they
        // can cancel or attach listeners to.
        animatorSet.start()
        return animatorSet
    }
}
