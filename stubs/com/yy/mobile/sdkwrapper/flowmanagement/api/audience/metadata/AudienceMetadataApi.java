// Stand-in for the stream SDK wrapper's stream metadata API (com.yy.mobile.sdkwrapper.flowmanagement): null until the stream's metadata says whether the first mic streams.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

public class AudienceMetadataApi {
    private static final AudienceMetadataApi INSTANCE = new AudienceMetadataApi();
    private volatile Boolean firstMicStreaming;

    public static AudienceMetadataApi getInstance() {
        return INSTANCE;
    }

    public Boolean isFirstMicMelveTecStreaming() {
        return firstMicStreaming;
    }

    public void setFirstMicMelveTecStreaming(Boolean streaming) {
        firstMicStreaming = streaming;
    }
}
