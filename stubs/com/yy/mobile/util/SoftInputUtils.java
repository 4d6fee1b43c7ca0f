// Stand-in for the host's soft-input helper (com.yy.mobile.util.SoftInputUtils), as KeyboardUtils.
package com.yy.mobile.util;

import android.content.Context;
import android.view.View;

public final class SoftInputUtils {
    private SoftInputUtils() {
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideKeyboard(context, view);
    }
}
