// Stand-in for the host's helper com.yy.mobile.util.HashUtil: of(context) gives the app's
// version, as VersionUtil does.
package com.yy.mobile.util;

public final class HashUtil {
    private HashUtil() {
    }

    public static VersionUtil of(Object context) {
        return VersionUtil.getVersionInfo(context);
    }
}
