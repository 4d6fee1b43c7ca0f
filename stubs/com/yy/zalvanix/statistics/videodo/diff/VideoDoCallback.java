// Stand-in for the host's statistics (com.yy.zalvanix.statistics): analytics are not rebuilt; what the video statistics ask the plug-in.
package com.yy.zalvanix.statistics.videodo.diff;

public interface VideoDoCallback {
    int getScreenOrientation();

    boolean notInSignalChannel();

    boolean isNewGeneralHit();

    String getReToken();
}
