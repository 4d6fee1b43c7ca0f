// Stand-in for the stream SDK wrapper's audience flow API (com.yy.mobile.sdkwrapper.flowmanagement): the audience's mixture setting and whether the channel has video (no media here: none until a stream is set).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

public class AudienceFlowApi {
    private static final AudienceFlowApi INSTANCE = new AudienceFlowApi();
    private Boolean videoMixture;
    private boolean channelHasVideo;

    public static AudienceFlowApi getInstance() {
        return INSTANCE;
    }

    public boolean isChannelHasVideo() {
        return channelHasVideo;
    }

    public void setChannelHasVideo(boolean hasVideo) {
        channelHasVideo = hasVideo;
    }

    public Boolean isVideoMixture() {
        return videoMixture;
    }

    public void setVideoNeedMixture(boolean mixture) {
        videoMixture = mixture;
    }
}
