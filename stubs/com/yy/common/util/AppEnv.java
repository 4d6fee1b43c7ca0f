// Stand-in for the host's app environment (com.yy.common.util.AppEnv): whether the build is
// debuggable, as ConfigHolder tells.
package com.yy.common.util;

public final class AppEnv {
    private static final AppEnv INSTANCE = new AppEnv();

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        return INSTANCE;
    }

    public boolean isDebuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }
}
