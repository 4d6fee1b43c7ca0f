// Stand-in for the stream SDK wrapper's stream metadata (com.yy.mobile.sdkwrapper.flowmanagement): the layout-compat value the stream announces, 0 until one is set.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata;

public class MetadataManager {
    private static final MetadataManager INSTANCE = new MetadataManager();
    private volatile int videoLayoutCompat;

    public static MetadataManager getInstance() {
        return INSTANCE;
    }

    public int getVideoLayoutCompat() {
        return videoLayoutCompat;
    }

    public void setVideoLayoutCompat(int value) {
        videoLayoutCompat = value;
    }
}
