// Stand-in for the host's app configuration (com.yy.common.util.AppConfig): the application
// context, whether the build is debuggable, and the device class from its memory (phoneType 1 low
// end, 2 middle, 3 high end).
package com.yy.common.util;

import android.app.ActivityManager;
import android.content.Context;

public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final long GB = 1024L * 1024L * 1024L;

    /** The device class, read as a field by its callers: 2 until it is worked out from memory. */
    public int phoneType = 2;
    private boolean phoneTypeKnown;

    private AppConfig() {
    }

    /** Works out phoneType the first time it is asked for with the application context set. */
    public static AppConfig getInstance() {
        if (!INSTANCE.phoneTypeKnown && INSTANCE.getAppContext() != null) {
            INSTANCE.phoneType = INSTANCE.getPhoneType();
            INSTANCE.phoneTypeKnown = true;
        }
        return INSTANCE;
    }

    public Context getAppContext() {
        return ConfigHolder.getInstance().getAppContext();
    }

    public boolean isDebuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }

    public int getPhoneType() {
        Context context = getAppContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 2;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        if (am.isLowRamDevice() || memory.totalMem <= 3 * GB) {
            return 1;
        }
        return memory.totalMem <= 6 * GB ? 2 : 3;
    }
}
