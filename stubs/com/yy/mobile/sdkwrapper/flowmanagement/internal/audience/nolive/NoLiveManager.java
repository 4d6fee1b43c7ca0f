// Stand-in for the stream SDK wrapper's no-live state (com.yy.mobile.sdkwrapper.flowmanagement): with no media here, a channel has no video until a stream is marked live.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive;

public class NoLiveManager {
    private static final NoLiveManager INSTANCE = new NoLiveManager();
    private volatile boolean noLive = true;

    public static NoLiveManager getInstance() {
        return INSTANCE;
    }

    public boolean isCurrentNoLive() {
        return noLive;
    }

    public VideoState getVideoState() {
        return noLive ? VideoState.NO_VIDEO : VideoState.HAS_VIDEO;
    }

    public void setCurrentNoLive(boolean value) {
        noLive = value;
    }
}
