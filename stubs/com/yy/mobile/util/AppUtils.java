// Stand-in for the host's app helper (com.yy.mobile.util.AppUtils): the app's version name.
package com.yy.mobile.util;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersion(Object context) {
        return VersionUtil.getVersionInfo(context).getVersionName();
    }
}
