// Stand-in for the host's app configuration holder (com.yy.common.util.ConfigHolder): the
// application context, whether the build is debuggable, and the folder config files are kept in.
package com.yy.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

import tv.athena.util.RuntimeInfo;

public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    private ConfigHolder() {
    }

    public static ConfigHolder get() {
        return INSTANCE;
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public static ConfigHolder instance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return RuntimeInfo.appContext();
    }

    public Context context() {
        return getAppContext();
    }

    public boolean isDebuggable() {
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugEnabled() {
        return isDebuggable();
    }

    public boolean isDev() {
        return isDebuggable();
    }

    /** The app's "config" folder under its files folder, created when missing. */
    public File getConfigFileDir() {
        File dir = new File(getAppContext().getFilesDir(), "config");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
