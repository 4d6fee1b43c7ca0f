// Stand-in for the stream SDK wrapper's audience video state (com.yy.mobile.sdkwrapper.flowmanagement):
// whether the channel has video, as NoLiveManager reports it.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive;

public enum VideoState {
    NO_VIDEO, HAS_VIDEO
}
