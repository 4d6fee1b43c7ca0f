// Stand-in for the performance config: whether animation frames are on and how many, whether Glide's memory is cut down and whether stream-offline notices are shown (com.yy.core.perf.PerformanceConfig).
package com.yy.core.perf;

public class PerformanceConfig {
    public boolean animationFrameEnable = true;
    public int animationFrames = 60;
    public boolean glideMemoryReduceEnable = true;
    public boolean faceVerifyEnable = true;
    /** How long the gift panel waits before fetching the package list again, in milliseconds. */
    public long packageRefreshDelayTime = 1000;
    /** Whether public-chat avatars play their animated (GIF) decorations. */
    public boolean publicScreenAvatarGif = true;
    /** Whether seat gift effects play with the newer SVGA player. */
    public boolean newSvgaEnable = false;

    public boolean getNewSvgaEnable() {
        return newSvgaEnable;
    }

    public boolean isAnimationFrameEnable() {
        return animationFrameEnable;
    }

    public void setAnimationFrameEnable(boolean animationFrameEnable) {
        this.animationFrameEnable = animationFrameEnable;
    }

    public int getAnimationFrames() {
        return animationFrames;
    }

    public void setAnimationFrames(int animationFrames) {
        this.animationFrames = animationFrames;
    }

    @Override
    public String toString() {
        return "PerformanceConfig{" + "animationFrameEnable=" + animationFrameEnable + ", " + "animationFrames=" + animationFrames + ", " + "glideMemoryReduceEnable=" + glideMemoryReduceEnable + ", " + "faceVerifyEnable=" + faceVerifyEnable + "}";
    }
}
