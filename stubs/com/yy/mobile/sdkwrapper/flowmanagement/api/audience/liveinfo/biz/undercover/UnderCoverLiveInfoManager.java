// Stand-in for the stream SDK wrapper's live info of the undercover play (com.yy.mobile.sdkwrapper.flowmanagement): whether it runs and the divisor of the video height.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.undercover;

public class UnderCoverLiveInfoManager {
    public static final UnderCoverLiveInfoManager INSTANCE = new UnderCoverLiveInfoManager();
    public static final UnderCoverLiveInfoManager instance = INSTANCE;
    private volatile boolean enabled;
    private volatile float divisor = 1f;

    public boolean isUnderCoverEnabled() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getDivisor() {
        return divisor;
    }

    public void update(boolean on, float heightDivisor) {
        enabled = on;
        divisor = heightDivisor;
    }
}
