/*
 * Returns a fixed application version string, passed through String.format.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

public class AppVersion {
    public static String getVersion() {
        return String.format("%s", "5.4.2");
    }
}
