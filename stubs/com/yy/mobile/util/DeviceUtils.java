// Stand-in for the host's device helpers (com.yy.mobile.util.DeviceUtils; also imported as
// com.garvato.core.utils.DeviceUtils): the device's ids, maker, ROM and screen shape, and what the
// system version allows.
package com.yy.mobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

import tv.athena.util.RuntimeInfo;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean hasNavigationBar() {
        return NavigationBarUtils.hasNavigationBar();
    }

    /** The device's id as the system gives it to this app (empty when there is no context). */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = RuntimeInfo.appContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The hardware device id the servers know the device by: the device id. */
    public static String getHdid() {
        return getDeviceId();
    }

    /** The Wi-Fi interface's hardware address, or "" when the system does not tell it. */
    public static String getMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** New request parameters with the device fields every host request carries (hdid, system, version, model). */
    public static com.yy.mobile.http.RequestParams getCommonRequestParams() {
        com.yy.mobile.http.RequestParams params = new com.yy.mobile.http.RequestParams();
        params.add("hdid", getHdid());
        params.add("os", "android");
        params.add("osVersion", Build.VERSION.RELEASE);
        params.add("model", Build.MODEL);
        return params;
    }

    public static com.yy.mobile.http.RequestParams getRequestParams() {
        return getCommonRequestParams();
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The ROM's build name. */
    public static String getRoomInfo() {
        return Build.DISPLAY;
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Whether the screen is at least twice as tall as wide (a full-screen, notched shape). */
    public static boolean isFullScreenDevice() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= 2.0f;
    }

    public static boolean supportsNavigationBarColor() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isNavigationBarColorSupported() {
        return supportsNavigationBarColor();
    }
}
