// Stand-in for the stream SDK wrapper's video stream list (com.yy.mobile.sdkwrapper.flowmanagement): the video streams of the channel, none until the media side adds them.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren;

import java.util.ArrayList;
import java.util.List;

public class ElraRenManager {
    private static final ElraRenManager INSTANCE = new ElraRenManager();
    private final List<Long> streamUids = new ArrayList<>();
    private int videoAppId;

    public static ElraRenManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setVideoStreams(int appId, List<Long> uids) {
        videoAppId = appId;
        streamUids.clear();
        streamUids.addAll(uids);
    }

    public synchronized long getFirstVideoStreamUid() {
        return streamUids.isEmpty() ? 0 : streamUids.get(0);
    }

    public synchronized long getSecondVideoStreamUid() {
        return streamUids.size() < 2 ? 0 : streamUids.get(1);
    }

    public int getVideoAppId() {
        return videoAppId;
    }

    public synchronized int getVideoStreamListSize() {
        return streamUids.size();
    }
}
