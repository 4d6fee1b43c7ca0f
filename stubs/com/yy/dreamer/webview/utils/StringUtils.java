// Stand-in for the host web module's stored-string helper (com.yy.dreamer.webview.utils.StringUtils):
// strings kept in the app-wide preference file.
package com.yy.dreamer.webview.utils;

import com.yy.mobile.util.pref.PrefHelper;

public final class StringUtils {
    private StringUtils() {
    }

    /** Drops the stored string of that key. */
    public static void remove(String key) {
        PrefHelper.getDefault().remove(key);
    }
}
