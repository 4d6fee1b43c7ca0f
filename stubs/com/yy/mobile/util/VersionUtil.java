// Stand-in for the host's version helper (com.yy.mobile.util.VersionUtil): the app's version name
// and code from the PackageManager, and whether it is a debuggable build.
package com.yy.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import tv.athena.util.RuntimeInfo;

public final class VersionUtil {
    private static final String SNAPSHOT = "-SNAPSHOT";

    private final String versionName;
    private final long versionCode;
    private final boolean debug;

    private VersionUtil(String versionName, long versionCode, boolean debug) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.debug = debug;
    }

    /** The version of the context's package; a context of another kind reads the application's. */
    public static VersionUtil getVersionInfo(Object context) {
        Context ctx = context instanceof Context ? (Context) context : RuntimeInfo.appContext();
        if (ctx == null) {
            return new VersionUtil("", 0, false);
        }
        boolean debug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String name = info.versionName == null ? "" : info.versionName;
            return new VersionUtil(name, info.getLongVersionCode(), debug);
        } catch (PackageManager.NameNotFoundException e) {
            return new VersionUtil("", 0, debug);
        }
    }

    public static VersionUtil getLocalVer(Object context) {
        return getVersionInfo(context);
    }

    public static VersionUtil getInstance(Object context) {
        return getVersionInfo(context);
    }

    public static VersionUtil of(Object context) {
        return getVersionInfo(context);
    }

    public static String getVersion(Context context) {
        return getVersionInfo(context).getVersionName();
    }

    public static String getAppVersionName(Context context) {
        return getVersionInfo(context).getVersionName();
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersion() {
        return versionName;
    }

    public String getLocalVersionName() {
        return versionName;
    }

    public String getVersionNameWithoutSnapshot() {
        return versionName.endsWith(SNAPSHOT)
                ? versionName.substring(0, versionName.length() - SNAPSHOT.length()) : versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public boolean getDebug() {
        return debug;
    }

    @Override
    public String toString() {
        return versionName;
    }
}
