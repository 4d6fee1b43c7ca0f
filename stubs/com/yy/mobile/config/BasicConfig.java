// Stand-in for the host's basic configuration (com.yy.mobile.config.BasicConfig; also imported as
// com.yy.common.util.BasicConfig): the application context, the app's root folder, and whether
// the build is debuggable.
package com.yy.mobile.config;

import android.content.Context;

import com.yy.common.util.ConfigHolder;

import java.io.File;

import tv.athena.util.RuntimeInfo;

public final class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    private BasicConfig() {
    }

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return RuntimeInfo.appContext();
    }

    public boolean isDebuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }

    public boolean isDebugPackage() {
        return isDebuggable();
    }

    /** The app's own folder on shared storage, or its private files folder when there is none. */
    public File getRootDir() {
        Context context = getAppContext();
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }
}
