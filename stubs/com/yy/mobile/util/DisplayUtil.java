// Stand-in for the host's display helper (com.yy.mobile.util.DisplayUtil): the screen width from
// the real DisplayMetrics, as DisplayHelper gives it.
package com.yy.mobile.util;

public final class DisplayUtil {
    private static final DisplayUtil INSTANCE = new DisplayUtil();

    private DisplayUtil() {
    }

    public static DisplayUtil getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return DisplayHelper.getInstance().getScreenWidth();
    }
}
