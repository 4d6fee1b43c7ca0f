// Stand-in for the host's statistics (com.yy.zalvanix.statistics): analytics are not rebuilt; keeps the plug-in's callback and the screen orientation; nothing is sent.
package com.yy.zalvanix.statistics.videodo;

import com.yy.zalvanix.statistics.videodo.diff.VideoDoCallback;

public class VideoDoStatistics {
    private static final VideoDoStatistics INSTANCE = new VideoDoStatistics();
    private volatile VideoDoCallback callback;
    private volatile int orientation;
    private volatile boolean inChannel;

    public static VideoDoStatistics getInstance() {
        return INSTANCE;
    }

    public void registerCallback(VideoDoCallback callback) {
        this.callback = callback;
        this.inChannel = true;
    }

    public VideoDoCallback getCallback() {
        return callback;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void leaveChannel() {
        inChannel = false;
    }

    public boolean isInChannel() {
        return inChannel;
    }
}
