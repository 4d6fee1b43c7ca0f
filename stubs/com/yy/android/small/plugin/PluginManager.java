// Stand-in for the host app's plug-in framework (com.yy.android.small.plugin.PluginManager): where a plug-in's
// native libraries are. Every plug-in is part of this app, so it is the app's native library folder.
package com.yy.android.small.plugin;

import android.content.Context;

import com.yy.peiwan.util.GlobleActivityManager;

public class PluginManager {
    public static String getLibraryPath(String pluginId) {
        android.app.Activity activity = GlobleActivityManager.getCurrentActivity();
        Context context = activity != null ? activity.getApplicationContext() : null;
        return context != null ? context.getApplicationInfo().nativeLibraryDir : "";
    }
}
