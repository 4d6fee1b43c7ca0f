// Stand-in for the stream SDK wrapper's video animation handler (com.yy.mobile.sdkwrapper.flowmanagement): a renderer part, so a plain stand-in that records the requested animation.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation;

public class AnimationHandler {
    private float maxVideoSizePercent = 1f;
    private boolean animating;

    public void startVideoAnimation(float maxVideoSizePercent, float resetVideoSizePercent, long moveDuration, long scaleDuration) {
        this.maxVideoSizePercent = maxVideoSizePercent;
        animating = true;
    }

    public void resetVideoAnimation() {
        maxVideoSizePercent = 1f;
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public float getMaxVideoSizePercent() {
        return maxVideoSizePercent;
    }
}
