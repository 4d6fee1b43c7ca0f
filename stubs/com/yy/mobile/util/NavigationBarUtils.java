// Stand-in for the host's navigation bar helper (com.yy.mobile.util.NavigationBarUtils).
package com.yy.mobile.util;

public final class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    public static boolean hasNavigationBar() {
        return DisplayHelper.hasNavigationBar(null);
    }
}
