// Stand-in for the stream SDK wrapper's play status manager (com.yy.mobile.sdkwrapper.flowmanagement):
// the face of the play status hub (VideoPlayStatusEventHandlerImpl) for listeners, and the play infos
// now loading or playing, in the order they started.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl;

import java.util.ArrayList;
import java.util.List;

public final class PlayStatusManager {
    private static final PlayStatusManager INSTANCE = new PlayStatusManager();
    private final List<Object> playInfos = new ArrayList<>();

    private PlayStatusManager() {
        VideoPlayStatusEventHandlerImpl.getInstance().addVideoPlayStatusListener(this);
    }

    public static PlayStatusManager getInstance() {
        return INSTANCE;
    }

    /** Called by the hub with each new status. */
    public synchronized void onPlayStatusChanged(Object playInfo, VideoPlayStatus status) {
        playInfos.remove(playInfo);
        if (status != VideoPlayStatus.STOP) {
            playInfos.add(playInfo);
        }
    }

    /** Added to the hub like any other listener (the hub calls them in the order they came). */
    public void addVideoPlayStatusListenerToHead(Object listener) {
        VideoPlayStatusEventHandlerImpl.getInstance().addVideoPlayStatusListener(listener);
    }

    public void removeVideoPlayStatusListener(Object listener) {
        VideoPlayStatusEventHandlerImpl.getInstance().removeVideoPlayStatusListener(listener);
    }

    public boolean hasVideoPlaying() {
        return VideoPlayStatusEventHandlerImpl.getInstance().hasVideoPlaying();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getPlayInfoList() {
        return new ArrayList<>((List<T>) (List<?>) playInfos);
    }
}
