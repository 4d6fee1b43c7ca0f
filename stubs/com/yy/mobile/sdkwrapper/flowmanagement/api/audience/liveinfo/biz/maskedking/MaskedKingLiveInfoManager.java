// Stand-in for the stream SDK wrapper's live-info flag of the masked-king play (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.maskedking;

public class MaskedKingLiveInfoManager {
    public static final MaskedKingLiveInfoManager maskedKingLiveInfoManager = new MaskedKingLiveInfoManager();
    private volatile boolean maskedKingLive;

    public boolean isMaskedKingLive() {
        return maskedKingLive;
    }

    public void setMaskedKingLive(boolean live) {
        maskedKingLive = live;
    }
}
