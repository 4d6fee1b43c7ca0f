// Stand-in for the stream SDK wrapper's first-mic stream metadata under the name
// AudienceVideoElraRen (com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata): whether
// the first mic streams from a phone, null until the stream announces it.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

public final class AudienceVideoElraRen {
    public static final AudienceVideoElraRen instance = new AudienceVideoElraRen();
    private volatile Boolean firstMicMelveTecStreaming;

    private AudienceVideoElraRen() {
    }

    public static AudienceVideoElraRen getInstance() {
        return instance;
    }

    public Boolean isFirstMicMelveTecStreaming() {
        return firstMicMelveTecStreaming;
    }

    public void setFirstMicMelveTecStreaming(Boolean streaming) {
        firstMicMelveTecStreaming = streaming;
    }
}
