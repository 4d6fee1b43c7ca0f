// Stand-in for the core's ForegroundManager (com.garvato.core.forebackground): whether the app is
// in the foreground, read from ForeBackground.
package com.garvato.core.forebackground;

public class ForegroundManager {
    private static final ForegroundManager INSTANCE = new ForegroundManager();

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return ForeBackground.getInstance().isForeground();
    }
}
