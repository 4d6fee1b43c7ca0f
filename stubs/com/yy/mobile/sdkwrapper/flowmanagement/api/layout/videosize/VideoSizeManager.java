// Stand-in for the stream SDK wrapper's video size notifier (com.yy.mobile.sdkwrapper.flowmanagement): keeps the layout listeners and hands them each video size the player reports.
package com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize;

import com.yy.mobile.sdkwrapper.ListenerCalls;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

public class VideoSizeManager {
    private static final VideoSizeManager INSTANCE = new VideoSizeManager();
    private final ListenerCalls listeners = new ListenerCalls();

    public static VideoSizeManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void notifyVideoSizeChanged(VideoSizeInfo info) {
        listeners.call("onVideoSizeChanged", info);
    }
}
