/*
 * Static helpers that measure an Activity's screen, content area, navigation bar and full-screen
 * player sizes in pixels. getActivityContentHeight is the most involved: it reads the size of the
 * android.R.id.content view, picks an orientation, and in immersive portrait swaps the screen
 * height for getScreenHeight, less getNavigationBarHeight when hasBottomMargin finds a bottom
 * margin through findContentParentLayout. View sizes are zero until layout has run, so most
 * methods fall back to display metrics or DensityUtil values when a measurement is zero or fails.
 * The only shared state is the lazily filled cachedBarHeightDiff.
 */
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.FitWindowsLinearLayout;

import com.example.configcenter.Publess;
import com.yy.immersion.ImmersionHelper;
import com.yy.immersion.ImmersionUtils;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;

public class ScreenSizeUtils {

    private static final String TAG = "ScreenSizeUtils";
    /**
     * Holds -1 until getCachedBarHeightDiff first runs. After that it keeps the first computed
     * value for the life of the process, so later rotations or bar changes do not update it.
     */
    private static int cachedBarHeightDiff = -1;

    public static boolean hasNavigationBar(Context context) {
        return DisplayHelper.hasNavigationBar(context);
    }

    /**
     * Walks up from the content view and returns the first LinearLayout ancestor that is not a
     * FitWindowsLinearLayout. It returns null for a null activity, window or content view, when
     * the climb reaches the decor view, or when any exception is caught.
     */
    private static ViewGroup findContentParentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            Window window = activity.getWindow();
            if (window != null){
                //通过DecorView查找顶层容器。
                ViewGroup decorViewGroup = (ViewGroup)window.getDecorView();
                //通过Id查找内容容器。
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView != null) {
                    //从内容容器向上查找第一个线性布局（不含 FitWindowsLinearLayout），到达 DecorView 则放弃。
                    View contentParent = contentView;
                    while(true){
                        // The parent is checked before the step up, so the decor view itself is
                        // never returned, even if it is a LinearLayout.
                        if (contentParent.getParent() == decorViewGroup) {
                            return null;
                        }
                        contentParent = (ViewGroup)contentParent.getParent();
                        if (contentParent instanceof LinearLayout
                                && !(contentParent instanceof FitWindowsLinearLayout)) {
                            return (ViewGroup) contentParent;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取Activity内容的高度
     * 等同于{@link #getActivityContentHeight(Context, Integer)}传参为null
     */
    public static int getActivityContentHeight(Context context) {
        return getActivityContentHeight(context, null);
    }

    /**
     * 获取Activity内容的高度
     *
     * @param context     上下文对象，请输入当前activity
     * @param orientation 当前屏幕宽高参照标准
     *                    传输为空表示与当前屏幕方向一致
     *                    传输值详见{@link Configuration#ORIENTATION_PORTRAIT}、 {@link Configuration#ORIENTATION_LANDSCAPE}
     * @return 获取到的Activity内容高度
     */
    public static int getActivityContentHeight(Context context, Integer orientation) {
        Logger.d(TAG, "getActivityContentHeight context: %s, orientation: %s", context, orientation);
        // This applies only to a non-null context whose resources are null. A null context skips
        // this branch and ends in the non-Activity branch, which returns -1.
        if (context != null && context.getResources() == null) {
            int screenSizeHeight = DensityUtil.getScreenHeight(context);
            Logger.d(TAG, "getActivityContentHeight: resource = null, result height = %d", screenSizeHeight);
            return screenSizeHeight;
        }

        int result;
        if (context instanceof Activity) {
            int contentH, contentW;
            Activity activity = (Activity) context;
            //获取Activity面板尺寸
            View activityContentView = activity.findViewById(android.R.id.content);
            // This DensityUtil height is the portrait floor. In either orientation it is also the
            // fallback returned when the measured result is not positive.
            int screenSizeHeight = DensityUtil.getScreenHeight(context);
            contentW = activityContentView == null ? 0 : activityContentView.getWidth();
            contentH = activityContentView == null ? 0 : activityContentView.getHeight();
            Logger.i(TAG, "getActivityContentHeight screenH=" + screenSizeHeight + ",contentH=" + contentH);
            if (orientation == null) {
                // With no orientation given, it is read from the foreground activity tracked by
                // YYActivityManager, which may not be the activity passed in; the passed context
                // is used only when there is none.
                Activity currentActivity = YYActivityManager.INSTANCE.getCurrentActivity();
                Resources activityRes = currentActivity == null ? context.getResources() : currentActivity.getResources();
                orientation = activityRes.getConfiguration().orientation;
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                String extraLog = "";
                int maxWH = Math.max(contentW, contentH);
                // In immersive mode the screen height becomes the real display height from
                // getScreenHeight, less the navigation bar only when the content's parent layout
                // has a nonzero bottom margin.
                if (ImmersionHelper.isImmersiveEnabled()) {
                    if (hasBottomMargin(activity)) {
                        int navigationBarHeight = getNavigationBarHeight(context);
                        screenSizeHeight = getScreenHeight(context) - navigationBarHeight;
                        extraLog = "immersive ScreenHeight: " + screenSizeHeight + ",and nav bar: " + navigationBarHeight;
                    } else {
                        screenSizeHeight = getScreenHeight(context);
                        extraLog = "immersive ScreenHeight: " + screenSizeHeight;
                    }
                }
                // This test and the floor below together make the portrait result the larger of
                // the content's longer side and screenSizeHeight. For example, contentW=1080,
                // contentH=2000 and screenH=2200 give maxWH=2000; the test fails, result is 2000,
                // and the floor raises it to 2200.
                if ((contentW == contentH || contentW == maxWH) && maxWH < screenSizeHeight) {
                    result = screenSizeHeight;
                    extraLog += "fix height from contentWH to screenH";
                } else {
                    result = maxWH;
                }
                if (result < screenSizeHeight) {
                    extraLog += "fix height: " + result + " to screenH: " + screenSizeHeight + " ";
                    result = screenSizeHeight;
                }
                Logger.d(TAG, "getActivityContentHeight from R.id.content: orientation = portrait, result height = %d, contentW: %d, contentH: %d, screenH: %d, extraLog: %s", result, contentW, contentH, screenSizeHeight, extraLog);
            } else {
                // Landscape uses the content view's shorter side, with no screen-height floor. A
                // missing or not yet laid-out view gives 0, which the check below turns into
                // screenSizeHeight.
                result = Math.min(contentW, contentH);
                Logger.d(TAG, "getActivityContentHeight from R.id.content: orientation = horizontal, result height = %d, contentW: %d, contentH: %d, screenH: %d", result, contentW, contentH, screenSizeHeight);
            }

            if (result > 0) {
                return result;
            } else {
                Logger.d(TAG, "getActivityContentHeight: try to get height again, result height = %d", screenSizeHeight);
                return screenSizeHeight;
            }
        } else {
            Logger.e(TAG, "getActivityContentHeight failed, context is not activity, return -1");
            return -1;
        }
    }

    /**
     * 获取Activity内容的宽度
     * 等同于{@link #getActivityContentWidth(Context, Integer)}传参为null
     */
    public static int getActivityContentWidth(Context context) {
        return getActivityContentWidth(context, null);
    }

    /**
     * 获取Activity内容的宽度
     *
     * @param context     上下文对象，请输入当前activity
     * @param orientation 当前屏幕宽高参照标准
     *                    传输为空表示与当前屏幕方向一致
     *                    传输值详见{@link Configuration#ORIENTATION_PORTRAIT}、 {@link Configuration#ORIENTATION_LANDSCAPE}
     * @return 获取到的Activity内容宽度
     */
    public static int getActivityContentWidth(Context context, Integer orientation) {
        int result;
        if (context instanceof Activity) {
            // Any exception inside the try, such as a failed reflective call or a null content
            // view, makes the result DensityUtil.getScreenWidth.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            try {
                if (orientation == null) {
                    // Unlike the height method, a null orientation is read from this context's own
                    // resources, not from the foreground activity.
                    orientation = context.getResources().getConfiguration().orientation;
                }
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏时取屏幕真实宽度
                    Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{metrics});
                    result = metrics.widthPixels;
                } else {
                    // 横屏时取内容区域或屏幕宽高中的较大值
                    View layoutView = ((Activity) context).findViewById(android.R.id.content);
                    // Immersive landscape uses the longer side of the content view; otherwise it
                    // uses the longer side of DensityUtil's screen size.
                    if (ImmersionUtils.isImmersive()) {
                        result = Math.max(layoutView.getWidth(), layoutView.getHeight());
                    } else {
                        int winW = DensityUtil.getScreenWidth(context);
                        int winH = DensityUtil.getScreenHeight(context);
                        result = Math.max(winW, winH);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
                result = DensityUtil.getScreenWidth(context);
            }
        } else {
            Logger.e(TAG, "getActivityContentWidth failed, context is not activity, return -1");
            result = -1;
        }

        return result;
    }

    /**
     * 获取屏幕当前方向
     *
     * @param context       上下文对象，用来获取 resource
     * @param displayHeight 当前显示高度
     * @param displayWidth  当前显示宽度
     * @return 返回当前屏幕方向
     */
    public static int getCurrentOrientation(Context context, int displayHeight, int displayWidth) {
        // The guess comes from the given size: taller is portrait, while equal sides or a wider
        // size count as landscape. The context must be non-null because its resources are read
        // next.
        int orientation = displayHeight > displayWidth ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        if (context.getResources() == null) {
            // resource 为空时直接按宽高判断
            return orientation;
        } else {
            int sysOrientation = context.getResources().getConfiguration().orientation;
            if (orientation != sysOrientation) {
                int currentScreenWidth = DensityUtil.getScreenWidth(context);
                int currentScreenHeight = DensityUtil.getScreenHeight(context);
                Logger.d(TAG, "getCurrentOrientation height = %d, width = %d, screenHeight = %d, screenWidth = %d, sysOrientation: %d, orientation: %d", displayHeight, displayWidth, currentScreenHeight, currentScreenWidth, sysOrientation, orientation);
                // When the guess disagrees with the system value, the system value wins only if
                // one given dimension matches the current screen. For example, height=1080,
                // width=1000 guesses portrait; with the system in landscape and screenHeight=1080
                // the result becomes landscape.
                if (displayHeight == currentScreenHeight || displayWidth == currentScreenWidth) {
                    // 宽或高与屏幕尺寸一致时，仍然用sysOrientation
                    orientation = sysOrientation;
                }
            }
            return orientation;
        }
    }

    /**
     * Returns a fresh MediaVideoViewSize whose fields are left as constructed when the container
     * or activity is null. Otherwise it fills videoHeight and screenWidth from the container where
     * it has a size, and from display metrics otherwise.
     */
    public static MediaVideoViewSize getFullScreenSize(Activity context, boolean fullScreenHasNavigation, View playerContainer) {
        final MediaVideoViewSize size = new MediaVideoViewSize();
        if (playerContainer == null || context == null) {
            Logger.e(TAG, "getFullScreenSize : rootView = " + playerContainer + ", context = " + context);
            return size;
        }

        int videoHeight, screenWidth;
        int width, height;
        // With the navigation flag set, only the width comes from the container. The height is
        // always the display heightPixels.
        if (fullScreenHasNavigation) {
            width = playerContainer.getWidth();
            if (width == 0) {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
            height = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            height = playerContainer.getHeight();
            if (height == 0) {
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                int statusBarHeight;
                int resourceId = 0;
                try {
                    // The status bar height is looked up from the system's dimen resource. Failing
                    // that, 25dp converted to pixels is used and subtracted from the display
                    // height.
                    resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
                } catch (Throwable t) {
                    Logger.e(TAG, t);
                }
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                } else {
                    statusBarHeight = com.yy.mobile.ui.utils.DensityUtil.dp2px(context, 25.0F);
                }
                height = heightPixels - statusBarHeight;
            }
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        videoHeight = height;
        screenWidth = width;
        size.videoHeight = videoHeight;
        size.screenWidth = screenWidth;
        Logger.i(TAG, "getFullScreenSize : layoutViewHeight = " + videoHeight + ", screenWidth = " + screenWidth);
        return size;
    }

    /**
     * Returns 0 when the system has no navigation_bar_height dimen or when DisplayHelper reports
     * no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0 && hasNavigationBar(context)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getScreenHeight(Context context) {
        // Without a WindowManager it falls back to DensityUtil's height.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return DensityUtil.getScreenHeight(context);
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // API 17 and later report the real display height, which includes system bars. Older
        // versions report getMetrics, the usable area.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    public static int getCachedBarHeightDiff(Context context) {
        if (cachedBarHeightDiff == -1) {
            // This stores the gap between the real display height and DensityUtil's height.
            cachedBarHeightDiff = getScreenHeight(context) - DensityUtil.getScreenHeight(context);
        }
        return cachedBarHeightDiff;
    }

    public static int getWindowWidth(Activity activity) {
        int result;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // The reflective getRealMetrics call gives the full display width. Any failure falls
            // back to DensityUtil.getScreenWidth.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{metrics});
            result = metrics.widthPixels;
            Logger.i(TAG, "curr window widthPixels = " + metrics.widthPixels);
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
            result = DensityUtil.getScreenWidth(activity);
        }
        return result;
    }

    /**
     * Returns true only when a parent LinearLayout is found and its layout params carry a nonzero
     * bottomMargin. getActivityContentHeight uses this to decide whether to subtract the
     * navigation bar in immersive portrait.
     */
    public static boolean hasBottomMargin(Activity activity) {
        ViewGroup contentGroup = findContentParentLayout(activity);
        int bottomMargin = 0;
        if (contentGroup != null) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) contentGroup.getLayoutParams()).bottomMargin;
        }
        return bottomMargin != 0;
    }

    public static boolean isSpecialDevice() {
        String devicePlatform = Build.MODEL.toLowerCase().trim();
        Logger.i(TAG, "the phone is=" + devicePlatform);
        // The device counts as special if the config-center flag isBlack equals 1, or if the
        // lowercased, trimmed model name contains either of two hard-coded substrings.
        int isBlack = Publess.of(ScreenSizeUtilsImmersiveData.class).getData().isBlack;
        //客户端本地的机型判断
        boolean isLocalSpecial = devicePlatform.contains("v1986a") || devicePlatform.contains("ele-al00");
        Logger.i(TAG, "the phone isSpecialDevice=" + isBlack + " isLocalSpecial=" + isLocalSpecial);
        return isBlack == 1 || isLocalSpecial;
    }
}
