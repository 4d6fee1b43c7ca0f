// Stand-in for the host's density helpers (com.yy.mobile.ui.utils.DensityUtil; also imported from
// com.yy.mobile.util, com.yy.peiwan.util and others): dp to pixels (rounded), the screen's size and
// the status bar's height.
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public final class DensityUtil {

    /** The distance a touch may move before it counts as a drag, in pixels. */
    public static final int TOUCH_SLOP = ViewConfiguration.getTouchSlop();
    /** The status bar's height on this device, in pixels. */
    public static final int DEVICE_STATUS_BAR_HEIGHT_PX = getStatusBarHeight(null);

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    private static int px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int dip2px(float dp) {
        return px(null, dp);
    }

    public static int dip2px(int dp) {
        return px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return px(context, dp);
    }

    public static int dip2px(float dp, Context context) {
        return px(context, dp);
    }

    public static int dip2px(int dp, Context context) {
        return px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return px(context, dp);
    }

    public static int dipToPx(float dp, Context context) {
        return px(context, dp);
    }

    public static int dp2px(int dp) {
        return px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return px(context, dp);
    }

    public static int dpToPx(int dp) {
        return px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return px(context, dp);
    }

    public static int dpToPx(int dp, Context context) {
        return px(context, dp);
    }

    public static int dp(int dp) {
        return px(null, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
