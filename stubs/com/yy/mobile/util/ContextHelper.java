// Stand-in for the host's context helper (com.yy.mobile.util.ContextHelper): the app's version, as
// VersionUtil reads it, and its package info.
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ContextHelper {
    private ContextHelper() {
    }

    public static VersionUtil getLocalVer(Object context) {
        return VersionUtil.getLocalVer(context);
    }

    /** The package info of the context's app; an empty one when the package manager has none. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo empty = new PackageInfo();
            empty.packageName = context.getPackageName();
            empty.versionName = "";
            return empty;
        }
    }
}
