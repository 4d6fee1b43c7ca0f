// Stand-in for the host app's multi-device kick-off manager (com.yy.mobile.channelkick.MultiKickOffManager): the
// kick-off notice the session last received, if any (the host sets it).
package com.yy.mobile.channelkick;

public class MultiKickOffManager {
    private static final MultiKickOffManager INSTANCE = new MultiKickOffManager();
    private volatile Object sessMultiKick;
    private volatile boolean initialized;

    public static MultiKickOffManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void setSessMultiKick(Object kick) {
        sessMultiKick = kick;
    }

    /** The kick-off notice received, or null. */
    public Object getSessMultiKick() {
        return sessMultiKick;
    }
}
