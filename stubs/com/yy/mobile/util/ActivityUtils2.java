// Stand-in for the host's activity helper (com.yy.mobile.util.ActivityUtils2): the soft keyboard,
// as KeyboardUtils.
package com.yy.mobile.util;

import android.content.Context;
import android.view.View;

public final class ActivityUtils2 {
    private ActivityUtils2() {
    }

    public static void show(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }

    public static void hide(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }
}
