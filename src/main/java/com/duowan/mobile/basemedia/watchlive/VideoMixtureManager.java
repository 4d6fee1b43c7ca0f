/*
 * Wraps the audience flow API for video mixture. One method turns its nullable flag into a yes/no
 * answer, and the other forwards a new mixture setting after logging the current co-host state.
 */
package com.duowan.mobile.basemedia.watchlive;

import com.duowan.mobile.basemedia.api.lianmai.LianMaiStateChangeApi;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceFlowApi;
import com.yy.mobile.util.log.Logger;

public class VideoMixtureManager {
    private static final String logTag = "VideoMixtureManager";

    public static VideoMixtureManager getInstance() {
        return VideoMixtureInstanceHolder.instance;
    }

    private VideoMixtureManager() {
    }

    public boolean isVideoMixtureDisabled() {
        Boolean isVideoMixture = AudienceFlowApi.getInstance().isVideoMixture();
        // Only an explicit false counts as disabled; a null flag returns false, the same as true.
        return isVideoMixture != null && !isVideoMixture;
    }

    public void setVideoNeedMixture2(boolean mixture) {
        // Read only for the log line; it does not change the value that is forwarded.
        final boolean meAsLinker = LianMaiStateChangeApi.getInstance().isLianMaiSecond();
        Logger.info(logTag, "setVideoNeedMixture() called with: needMixture = [" + mixture + "], meAsLinker: %b, needTransCode: %b", meAsLinker, !meAsLinker);
        AudienceFlowApi.getInstance().setVideoNeedMixture(mixture);
    }


    private static class VideoMixtureInstanceHolder {
        private static final VideoMixtureManager instance = new VideoMixtureManager();
    }
}
