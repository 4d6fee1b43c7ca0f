// Stand-in for the host's app environment (com.yy.common.util.YYAppContextHolder): whether the build is
// debuggable, as ConfigHolder tells.
package com.yy.common.util;

public final class YYAppContextHolder {
    private static final YYAppContextHolder INSTANCE = new YYAppContextHolder();

    private YYAppContextHolder() {
    }

    public static YYAppContextHolder getInstance() {
        return INSTANCE;
    }

    public boolean isDebuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }
}
