// Stand-in for the host's small-player network settings (com.yy.mobile.baseapi.smallplayer.v3,
// imported as DialogManager): whether IPv4 or IPv6 lines are turned off for the player, back to
// both on with reset. A media SDK part: no stream is switched here.
package com.yy.mobile.baseapi.smallplayer.v3;

public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private volatile boolean v4Disabled;
    private volatile boolean v6Disabled;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void setV4Disabled(boolean disabled) {
        v4Disabled = disabled;
    }

    public void setV6Disabled(boolean disabled) {
        v6Disabled = disabled;
    }

    public void reset() {
        v4Disabled = false;
        v6Disabled = false;
    }
}
