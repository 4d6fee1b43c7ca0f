// Stand-in for the host's screen helper (com.yy.peiwan.util.ScreenUtil): dp/sp to pixel conversion
// with the given or the application context's display metrics, and the screen and status bar sizes.
package com.yy.peiwan.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContexts.get();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    private static float apply(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, metrics(context));
    }

    public static int dp2px(Context context, float dp) { return (int) (apply(context, TypedValue.COMPLEX_UNIT_DIP, dp) + 0.5f); }
    public static int dp2px(float dp) { return dp2px(null, dp); }
    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
    public static int dip2px(float dp) { return dp2px(null, dp); }
    public static int dipToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dpToPx(float dp) { return dp2px(null, dp); }
    public static int dp(float dp) { return dp2px(null, dp); }
    public static float dpF(float dp) { return apply(null, TypedValue.COMPLEX_UNIT_DIP, dp); }
    public static int sp(float sp) { return (int) (apply(null, TypedValue.COMPLEX_UNIT_SP, sp) + 0.5f); }
    public static int spToPx(float sp) { return sp(sp); }
    public static int dp2px(int dp) { return dp2px(null, dp); }
    public static int dip2px(int dp) { return dp2px(null, dp); }
    public static int dpToPx(int dp) { return dp2px(null, dp); }
    public static int dp(int dp) { return dp2px(null, dp); }
    public static float dpF(int dp) { return dpF((float) dp); }
    public static int sp(int sp) { return sp((float) sp); }
    public static int spToPx(int sp) { return sp((float) sp); }
    public static int dp2px(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dpToPx(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dip2px(Context context, int dp) { return dp2px(context, (float) dp); }

    public static int getScreenWidth(Context context) { return metrics(context).widthPixels; }
    public static int getScreenHeight(Context context) { return metrics(context).heightPixels; }
    public int getScreenWidth() { return metrics(null).widthPixels; }
    public int getScreenHeight() { return metrics(null).heightPixels; }
    public int getHeight() { return metrics(null).heightPixels; }

    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : AppContexts.get();
        if (c == null) {
            return 0;
        }
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
