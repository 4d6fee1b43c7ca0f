// Stand-in for the stream SDK wrapper's video debug info (com.yy.mobile.sdkwrapper.flowmanagement): hands the current debug info to its listeners on request; no decoder here, so it holds none unless set.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.videoinfo;

import com.yy.mobile.sdkwrapper.ListenerCalls;

public class VideoDebugInfoManagerImpl {
    private static final VideoDebugInfoManagerImpl INSTANCE = new VideoDebugInfoManagerImpl();
    private final ListenerCalls listeners = new ListenerCalls();
    private volatile String debugInfo = "";

    public static VideoDebugInfoManagerImpl getInstance() {
        return INSTANCE;
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void setDebugInfo(String info) {
        debugInfo = info == null ? "" : info;
    }

    public void manualNotifyVideoDebugInfo() {
        listeners.call("onVideoDebugInfo", debugInfo);
    }
}
