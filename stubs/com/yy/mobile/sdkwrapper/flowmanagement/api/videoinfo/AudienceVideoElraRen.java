// Stand-in for the stream SDK wrapper's video debug info API under the name AudienceVideoElraRen
// (com.yy.mobile.sdkwrapper.flowmanagement.api.videoinfo): adds and removes the listeners of
// VideoDebugInfoManagerImpl, which tells them the debug info.
package com.yy.mobile.sdkwrapper.flowmanagement.api.videoinfo;

import com.yy.mobile.sdkwrapper.flowmanagement.internal.videoinfo.VideoDebugInfoManagerImpl;

public final class AudienceVideoElraRen {
    private static final AudienceVideoElraRen INSTANCE = new AudienceVideoElraRen();

    private AudienceVideoElraRen() {
    }

    public static AudienceVideoElraRen getInstance() {
        return INSTANCE;
    }

    public void addVideoDebugInfoUpdateListener(Object listener) {
        VideoDebugInfoManagerImpl.getInstance().addListener(listener);
    }

    public void removeVideoDebugInfoUpdateListener(Object listener) {
        VideoDebugInfoManagerImpl.getInstance().removeListener(listener);
    }
}
