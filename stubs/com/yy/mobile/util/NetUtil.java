// Stand-in for the host's network helper (com.yy.mobile.util.NetUtil): connectivity from the
// ConnectivityManager.
package com.yy.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.athena.util.RuntimeInfo;

public final class NetUtil {
    private NetUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : RuntimeInfo.appContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkActiveConnect(Context context) {
        return isNetworkAvailable(context);
    }

    /** "wifi", "mobile", another type's name, or "none" when not connected. */
    public static String getNetworkName() {
        NetworkInfo info = activeNetwork(null);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return info.getTypeName().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
