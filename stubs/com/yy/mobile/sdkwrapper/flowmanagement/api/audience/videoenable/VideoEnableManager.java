// Stand-in for the stream SDK wrapper's video switch (com.yy.mobile.sdkwrapper.flowmanagement): whether the audience wants video or audio only.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable;

public class VideoEnableManager {
    private static final VideoEnableManager INSTANCE = new VideoEnableManager();
    private volatile boolean videoEnable = true;

    public static VideoEnableManager getInstance() {
        return INSTANCE;
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public void setEnabled(boolean enable) {
        videoEnable = enable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public boolean isEnabled() {
        return videoEnable;
    }

    public boolean isVideoMode() {
        return videoEnable;
    }
}
