// Stand-in for the stream SDK wrapper's live-info flag of the parkour play (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.parkour;

public class ParkourLiveInfoManager {
    public static final ParkourLiveInfoManager parkourLiveInfoManager = new ParkourLiveInfoManager();
    private volatile boolean parkourLive;

    public boolean isParkourLive() {
        return parkourLive;
    }

    public void setParkourLive(boolean live) {
        parkourLive = live;
    }
}
