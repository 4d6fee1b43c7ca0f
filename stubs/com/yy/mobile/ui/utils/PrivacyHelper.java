// Stand-in for the host app's privacy consent state (com.yy.mobile.ui.utils.PrivacyHelper): the host (or a
// test) records the user's consent with setAllowPrivacy; none is given until then.
package com.yy.mobile.ui.utils;

public class PrivacyHelper {
    private static volatile boolean allowPrivacy;

    public static void setAllowPrivacy(boolean allow) {
        allowPrivacy = allow;
    }

    public static boolean isAllowPrivacy() {
        return allowPrivacy;
    }
}
