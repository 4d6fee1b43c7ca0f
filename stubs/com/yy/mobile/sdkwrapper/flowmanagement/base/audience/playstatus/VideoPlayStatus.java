// Stand-in for the stream SDK wrapper's video play status (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

public enum VideoPlayStatus {
    LOADING,
    PLAYING,
    STOP
}
