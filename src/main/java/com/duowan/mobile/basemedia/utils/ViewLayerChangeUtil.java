/*
 * Moves a view from its current parent into another container. Without supplied layout parameters
 * it is placed where it sat in the window. The view's window location and size are read before
 * removal and turned into MarginLayoutParams, with the top shifted up by the content view's top
 * offset.
 */
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.yy.mobile.util.log.Logger;

public class ViewLayerChangeUtil {
    private static final String TAG = "ViewLayerChangeUtil";

    /**
     * Returns the content view's top offset within its parent, or 0 when the context is not an
     * activity, the view is missing or an error occurs.
     */
    private static int getTitleBarHeight(Context context) {
        try {
            if ((context instanceof Activity) && ((Activity) context).getWindow() != null) {
                View contentView = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                if (contentView != null) {
                    int result = contentView.getTop();
                    Logger.d(TAG, "getTitleBarHeight: %d", result);
                    return result;
                } else {
                    Logger.w(TAG, "getTitleBarHeight: find no contentView?");
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "getTitleBarHeight t:", t);
        }
        return 0;
    }

    public static void moveViewToOtherContainer(View target, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        Logger.d(TAG, "moveViewToOtherContainer: target:%s, container:%s", target, container);
        // A null target is ignored; an unparented view is added with the container's default
        // parameters, and layoutParams is not used.
        if (target == null) return;
        if (target.getParent() == null) {
            Logger.i(TAG, "moveViewToOtherContainer: add directly");
            container.addView(target);
            return;
        }
        if (target.getParent() == container) {
            Logger.i(TAG, "moveViewToOtherContainer: same container, do not move");
            return;
        }
        // Location and size are read before removeView, while the view is still laid out in its
        // old parent.
        ViewParent currentContainer = target.getParent();
        int[] currentLoc = new int[2];
        target.getLocationInWindow(currentLoc);
        int titleBarHeight = getTitleBarHeight(target.getContext());
        if (currentContainer instanceof ViewGroup) {
            int origWidth = target.getWidth();
            int origHeight = target.getHeight();
            ((ViewGroup) currentContainer).removeView(target);
            Logger.i(TAG, "moveViewToOtherContainer: remove target");
            if (layoutParams == null) {
                ViewGroup.MarginLayoutParams newParams = new ViewGroup.MarginLayoutParams(origWidth, origHeight);
                // Example: a view at window position (40, 300) with a content top of 75 gets
                // margins 40 and 225.
                newParams.leftMargin = currentLoc[0];
                newParams.topMargin = currentLoc[1] - titleBarHeight;
                container.addView(target, newParams);
                Logger.d(TAG, "moveViewToOtherContainer: add finish, l:%d, t:%d, w:%d, h:%d", newParams.leftMargin,
                        newParams.topMargin, origWidth, origHeight);
            } else {
                // Supplied parameters decide position and size; origWidth and origHeight are only
                // logged.
                container.addView(target, layoutParams);
                Logger.d(TAG, "moveViewToOtherContainer: add finish, w:%d, h:%d", origWidth, origHeight);
            }

        } else {
            // A parent that is not a ViewGroup leaves the view where it is.
            Logger.i(TAG, "moveViewToOtherContainer: parent not ViewGroup");
        }
    }
}
