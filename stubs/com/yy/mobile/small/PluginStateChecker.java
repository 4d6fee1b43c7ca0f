// Stand-in for the host's plug-in framework check (com.yy.mobile.small.PluginStateChecker): the
// plug-in framework is not rebuilt; the plug-ins this project carries are built in and so ready.
package com.yy.mobile.small;

public final class PluginStateChecker {
    private PluginStateChecker() {
    }

    public static boolean isPluginReady(String pluginId) {
        return true;
    }
}
