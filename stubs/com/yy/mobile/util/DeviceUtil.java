// Stand-in for the host's device helper (com.yy.mobile.util.DeviceUtil): the screen size in
// portrait orientation, from the real DisplayMetrics.
package com.yy.mobile.util;

public final class DeviceUtil {
    public static final DeviceUtil instance = new DeviceUtil();

    private DeviceUtil() {
    }

    public int getPortraitWidth() {
        DisplayHelper display = DisplayHelper.getInstance();
        return Math.min(display.getScreenWidth(), display.getScreenHeight());
    }

    public int getPortraitHeight() {
        DisplayHelper display = DisplayHelper.getInstance();
        return Math.max(display.getScreenWidth(), display.getScreenHeight());
    }
}
