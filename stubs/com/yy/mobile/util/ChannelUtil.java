// Stand-in for the host's distribution-channel helper (com.yy.mobile.util.ChannelUtil): the
// app-store channel the app was built for, read from the manifest meta-data "UMENG_CHANNEL" or
// "CHANNEL" ("official" when none is set).
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import tv.athena.util.RuntimeInfo;

public final class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "official";

    private ChannelUtil() {
    }

    public static String getChannel(Object context) {
        Context ctx = context instanceof Context ? (Context) context : RuntimeInfo.appContext();
        if (ctx == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object channel = meta.get("UMENG_CHANNEL");
                if (channel == null) {
                    channel = meta.get("CHANNEL");
                }
                if (channel != null && !String.valueOf(channel).isEmpty()) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall through to the default
        }
        return DEFAULT_CHANNEL;
    }

    public static String getChannelID(Object context) {
        return getChannel(context);
    }

    /** The app-store name as given, or the channel when none is given. */
    public static String getAppStore(Object appStore) {
        return appStore instanceof String && !((String) appStore).isEmpty() ? (String) appStore : getChannel(appStore);
    }

    public static String channelOf(Object appStore) {
        return getAppStore(appStore);
    }

    public static String formatAppstore(Object appStore) {
        return getAppStore(appStore);
    }
}
