// Stand-in for the stream SDK wrapper's parkour play state (com.yy.mobile.sdkwrapper.flowmanagement,
// imported as ...parkour.FirstFrameEvent): whether the play on now leaves no room for the mic, which
// is so while the parkour live play is on.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.parkour;

public final class FirstFrameEvent {
    public static final FirstFrameEvent INSTANCE = new FirstFrameEvent();

    private FirstFrameEvent() {
    }

    public boolean isMicUnsupported() {
        return ParkourLiveInfoManager.parkourLiveInfoManager.isParkourLive();
    }
}
