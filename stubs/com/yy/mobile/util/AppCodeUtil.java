// Stand-in for the host's app-code holder (com.yy.mobile.util.AppCodeUtil): keeps the app code
// the plug-in entry sets.
package com.yy.mobile.util;

public final class AppCodeUtil {
    private static volatile String appCode = "";

    private AppCodeUtil() {
    }

    public static void setAppCode(String code) {
        appCode = code == null ? "" : code;
    }

    public static String getAppCode() {
        return appCode;
    }
}
