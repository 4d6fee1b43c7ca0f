// Stand-in for the host's screen helper (com.yy.mobile.util.ScreenHelper): screen and window
// sizes from the real DisplayMetrics, as DisplayHelper gives them.
package com.yy.mobile.util;

import android.app.Activity;

public final class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();

    private ScreenHelper() {
    }

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    /** Width and height of the screen, in pixels. */
    public int[] getScreenSize() {
        return DisplayHelper.getInstance().getScreenSize();
    }

    /** Width and height of the activity's display, in pixels. */
    public int[] getWindowSize(Activity activity) {
        return DisplayHelper.getInstance().getScreenSize(activity);
    }
}
