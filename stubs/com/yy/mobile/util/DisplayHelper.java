// Stand-in for the host's display helper (com.yy.mobile.util.DisplayHelper): screen sizes, bar
// heights and dp conversions read from the real DisplayMetrics and system dimensions.
package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public final class DisplayHelper {
    private static final DisplayHelper INSTANCE = new DisplayHelper();

    private volatile DisplayMetrics metrics;
    private volatile int notchHeight;

    /** A screen's width and height in pixels. */
    public static final class ScreenInfo {
        private final int width;
        private final int height;

        ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    public static DisplayHelper instance() {
        return INSTANCE;
    }

    /** Takes the metrics of the activity's display from now on. */
    public void init(Activity activity) {
        if (activity != null) {
            metrics = activity.getResources().getDisplayMetrics();
        }
    }

    private DisplayMetrics metrics() {
        DisplayMetrics current = metrics;
        return current != null ? current : Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getWidth() {
        return getScreenWidth();
    }

    public int getHeight() {
        return getScreenHeight();
    }

    /** Width and height, in pixels. */
    public int[] getScreenSize() {
        return new int[]{getScreenWidth(), getScreenHeight()};
    }

    public int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public int[] getScreenSizeOf(Activity activity) {
        return getScreenSize(activity);
    }

    public int dpToPx(float dp) {
        return Math.round(dip2Px(dp));
    }

    public int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public int dp2px(float dp) {
        return dpToPx(dp);
    }

    public int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public float dip2Px(float dp) {
        return dp * metrics().density;
    }

    /** Whether the activity's window has a display cutout; remembers its top inset. */
    public boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return false;
        }
        notchHeight = cutout.getSafeInsetTop();
        return true;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    private static int systemDimension(String name) {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier(name, "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    public static int getNavigationbarHeight() {
        return systemDimension("navigation_bar_height");
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static ScreenInfo getScreenInfo() {
        return new ScreenInfo(INSTANCE.getScreenWidth(), INSTANCE.getScreenHeight());
    }

    public static ScreenInfo getMetrics() {
        return getScreenInfo();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen height of the context's display, in pixels. */
    public static int getHeightDp(Context context) {
        return getScreenHeight(context);
    }

    /** Colours the status bar and the navigation bar with the given colour resources. */
    public static void setStatusBarColor(Window window, int statusBarColorRes, int navigationBarColorRes) {
        if (window == null) {
            return;
        }
        Context context = window.getContext();
        window.setStatusBarColor(context.getColor(statusBarColorRes));
        window.setNavigationBarColor(context.getColor(navigationBarColorRes));
    }
}
