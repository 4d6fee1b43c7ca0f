// Stand-in for the core's ForeBackground (com.garvato.core.forebackground): whether the app is in
// the foreground, as the host reports it (foreground until told otherwise).
package com.garvato.core.forebackground;

public class ForeBackground {
    private static final ForeBackground INSTANCE = new ForeBackground();
    private volatile boolean foreground = true;

    public static ForeBackground getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
