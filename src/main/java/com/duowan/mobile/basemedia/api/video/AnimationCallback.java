/*
 * Contract that VideoAnimationApi delegates to for the FirstFrameEvent handler, the width
 * denominator, and the reset and start of the animation.
 */
package com.duowan.mobile.basemedia.api.video;

import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.FirstFrameEvent;

public interface AnimationCallback {
    FirstFrameEvent getAnimationHandler();
    void setTransWidthDenominator(float denominator);
    void reset();
    void startAnimation(float heightRatio, float startX, long duration, long startOffset);
}
