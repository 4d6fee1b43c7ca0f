// Stand-in for the host's view helper (com.yy.mobile.util.ViewUtils): redraws a view, or a whole
// view tree with a new layout pass.
package com.yy.mobile.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void invalidateView(View view) {
        if (view != null) {
            view.invalidate();
        }
    }

    public static void forceRefresh(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forceRefresh(group.getChildAt(i));
            }
        }
        view.requestLayout();
        view.invalidate();
    }
}
