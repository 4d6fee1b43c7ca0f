// Stand-in for the host app's view animation helper (com.yy.peiwan.animations.AnimationHelper): plays a fade or a
// slide on a view, telling a listener of its progress.
package com.yy.peiwan.animations;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimationHelper {
    private final Techniques technique;
    private long duration = 300;
    private Animator.AnimatorListener listener;

    private AnimationHelper(Techniques technique) {
        this.technique = technique;
    }

    public static AnimationHelper with(Techniques technique) {
        return new AnimationHelper(technique);
    }

    public AnimationHelper duration(long millis) {
        duration = millis;
        return this;
    }

    public AnimationHelper withListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewPropertyAnimator playOn(View view) {
        view.animate().cancel();
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        switch (technique) {
            case FadeIn:
                view.setAlpha(0f);
                return start(view.animate().alpha(1f));
            case FadeOut:
                return start(view.animate().alpha(0f));
            case SlideInRight:
                view.setTranslationX(width);
                return start(view.animate().translationX(0f));
            default:
                return start(view.animate().translationX(width));
        }
    }

    private ViewPropertyAnimator start(ViewPropertyAnimator animator) {
        animator.setDuration(duration).setListener(listener).start();
        return animator;
    }
}
