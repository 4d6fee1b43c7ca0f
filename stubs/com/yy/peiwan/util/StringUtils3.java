// Stand-in for the host's bar-size and string helpers (com.yy.peiwan.util.StringUtils3): the system
// navigation bar's height from the framework dimension, and emptiness of a string.
package com.yy.peiwan.util;

import android.content.Context;
import android.text.TextUtils;

public final class StringUtils3 {
    private StringUtils3() {
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getBottomBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }
}
