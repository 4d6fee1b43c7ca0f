/*
 * Singleton front for a video animation whose real work lives in one registered AnimationCallback.
 * Each forwarding call passes through to the callback when one is set. Otherwise it logs an error
 * and does nothing, so calls made before setCallback, or after it is cleared with null, are
 * dropped rather than queued. isSupportVideoAnim does not use the callback and decides support
 * from remote config with an API-level fallback.
 */
package com.duowan.mobile.basemedia.api.video;

import android.os.Build;

import com.example.configcenter.Publess;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.config.EggVideoAnimConfig;
import com.yy.mobile.util.log.Logger;

import javax.annotation.Nullable;

public class VideoAnimationApi {

    private static final String TAG = "VideoAnimationApi";

    /**
     * Only one callback is held; a later setCallback replaces the earlier one.
     */
    private AnimationCallback callback;

    private VideoAnimationApi() {
    }

    public static VideoAnimationApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns null when no callback is registered, so callers must check the result before use.
     */
    @Nullable
    public FirstFrameEvent getAnimationHandler() {
        if (callback != null) {
            FirstFrameEvent animationHandler = callback.getAnimationHandler();
            Logger.d(TAG, "getAnimationHandler called:" + animationHandler);
            return animationHandler;
        } else {
            Logger.e(TAG, "getAnimationHandler failed, callback is null");
            return null;
        }
    }

    public boolean isSupportVideoAnim() {
        Boolean supportEggVideoAnim = Publess.of(EggVideoAnimConfig.class).getData().isSupportEggVideoAnim;
        // Without a remote value, fall back to an API level check
        boolean isSupport = supportEggVideoAnim != null
                ? supportEggVideoAnim
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        // Example: with no remote value on SDK 23 the result is false, and on SDK 24 (N) or higher
        // it is true. A remote true or false decides the result on any SDK, and isFromNet logs
        // which path was taken.
        Logger.d(TAG, "isSupportVideoAnim called, isSupport: %b, isFromNet: %b", new Object[]{isSupport, supportEggVideoAnim != null});
        return isSupport;
    }

    public void resetAnimation() {
        if (callback != null) {
            Logger.d(TAG, "resetAnimation called");
            callback.reset();
        } else {
            Logger.e(TAG, "resetAnimation failed, callback is null");
        }
    }

    /**
     * Passing null unregisters the callback, after which the forwarding methods only log errors.
     */
    public void setCallback(AnimationCallback callback) {
        Logger.d(TAG, "setCallback called with: callback = " + callback);
        this.callback = callback;
    }

    /**
     * The denominator is passed through unchanged; this method does not check for zero or negative
     * values.
     */
    public void setTransWidthDenominator(float denominator) {
        if (callback != null) {
            callback.setTransWidthDenominator(denominator);
        } else {
            Logger.e(TAG, "setTransWidthDenominator failed, callback is null");
        }
    }

    /**
     * The arguments reach the callback without validation. Without a callback, the start request
     * is lost.
     */
    public void startAnimation(float heightRatio, float startX, long duration, long startOffset) {
        if (callback != null) {
            Logger.d(TAG, "startAnimation called");
            callback.startAnimation(heightRatio, startX, duration, startOffset);
        } else {
            Logger.e(TAG, "startAnimation failed, callback is null");
        }
    }

    private static class Holder {
        private static final VideoAnimationApi INSTANCE = new VideoAnimationApi();
    }

}
