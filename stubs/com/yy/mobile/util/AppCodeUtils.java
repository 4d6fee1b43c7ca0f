// Stand-in for the host's app-code helper (com.yy.mobile.util.AppCodeUtils): the code AppCodeUtil keeps.
package com.yy.mobile.util;

public final class AppCodeUtils {
    private AppCodeUtils() {
    }

    public static String getAppCode() {
        return AppCodeUtil.getAppCode();
    }
}
