// Stand-in for the stream SDK wrapper's play status hub (com.yy.mobile.sdkwrapper.flowmanagement): keeps the last status of each user's video and hands every new status to the listeners.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

import com.yy.mobile.sdkwrapper.ListenerCalls;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.api.entity.VideoPlayInfo;

public class VideoPlayStatusEventHandlerImpl {
    private static final VideoPlayStatusEventHandlerImpl INSTANCE = new VideoPlayStatusEventHandlerImpl();
    private final ListenerCalls listeners = new ListenerCalls();
    private final Map<Long, VideoPlayStatus> statusByUid = new HashMap<>();

    public static VideoPlayStatusEventHandlerImpl getInstance() {
        return INSTANCE;
    }

    public static VideoPlayStatusEventHandlerImpl get() {
        return INSTANCE;
    }

    public void addVideoPlayStatusListener(Object listener) {
        listeners.add(listener);
    }

    public void removeVideoPlayStatusListener(Object listener) {
        listeners.remove(listener);
    }

    public synchronized VideoPlayStatus getVideoPlayStatus(long uid) {
        return statusByUid.get(uid);
    }

    public synchronized boolean hasVideoPlaying() {
        return statusByUid.containsValue(VideoPlayStatus.PLAYING);
    }

    /** Records the status of the play info's user and hands it to the listeners (onPlayStatusChanged). */
    public void newStatus(Object playInfo, VideoPlayStatus status) {
        if (playInfo instanceof VideoPlayInfo) {
            synchronized (this) {
                statusByUid.put(((VideoPlayInfo) playInfo).uid, status);
            }
        }
        listeners.call("onPlayStatusChanged", playInfo, status);
    }
}
