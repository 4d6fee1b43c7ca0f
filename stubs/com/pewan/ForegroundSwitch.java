// Stand-in for the host app's foreground switch (com.pewan.ForegroundSwitch): whether the app keeps running as a
// foreground service while in a room.
package com.pewan;

public class ForegroundSwitch {
    private static final ForegroundSwitch INSTANCE = new ForegroundSwitch();
    private volatile boolean enabled;

    public static ForegroundSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
