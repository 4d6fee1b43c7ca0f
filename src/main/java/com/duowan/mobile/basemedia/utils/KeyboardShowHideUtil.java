/*
 * Resizes an activity's content view when the soft keyboard appears or disappears, driven by
 * global layout callbacks. The first layout pass records the full content height. Each later pass
 * compares the window's visible height with the root view height, rewrites the layout-params
 * height, and requests a new layout. No handle is returned; the listener registered on the view
 * tree observer keeps the instance reachable.
 */
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.yy.mobile.util.log.Logger;

public class KeyboardShowHideUtil {
    private static final String TAG = "KeyBoardShowHideUtil";

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int fullContentHeight; //表示键盘没被唤醒的View高度
    private int statusBarHeight; //statusbar高度
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always applies a
     * height.
     */
    private int lastVisibleHeight;
    private boolean isFirstLayout = true;

    /**
     * Call this once the activity's layout is set. Otherwise content.getChildAt(0) returns null
     * and the constructor fails.
     */
    public static void attach(Activity activity) {
        new KeyboardShowHideUtil(activity);
    }

    private KeyboardShowHideUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.debug(TAG, "onGlobalLayout: contentHeight=" + contentView.getHeight());
                // Only the first callback sets fullContentHeight, so the keyboard must be hidden
                // at that point for the restore height to be correct.
                if (isFirstLayout) {
                    // 首次布局时记录键盘未弹出时的内容高度
                    fullContentHeight = contentView.getHeight();
                    isFirstLayout = false;
                }
                resizeChildOfContent();
            }
        });
        // The cast holds because the view is a direct child of the FrameLayout content frame. The
        // params object is mutated in place on every resize.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleDisplayHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Measures the part of the window not covered by system decorations or the keyboard.
        return r.bottom - r.top;
    }

    private void resizeChildOfContent() {
        int visibleHeight = getVisibleDisplayHeight();
        // Without this check, the requestLayout below would trigger another global layout and
        // recompute the same height again and again.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            Logger.debug(TAG, "possiblyResizeChildOfContent: heightDifference=" + heightDifference);
            // Uses a quarter-of-root threshold. For example, with a root of 2000 and visible
            // height 1200, the difference is 800, which exceeds 500, so the keyboard counts as
            // shown and the height becomes 1200 plus statusBarHeight. With visible height 1900,
            // the difference is 100, so fullContentHeight is restored.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard is visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                }
            } else {
                // keyboard is invisible.
                contentLayoutParams.height = fullContentHeight;
            }
            contentView.requestLayout();
            // Recorded only after the new height has been applied, so the next pass compares
            // against what is actually on screen.
            lastVisibleHeight = visibleHeight;
        }
    }
}
