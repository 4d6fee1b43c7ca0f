// Stand-in for the host app's plug-in helper (com.yy.mobile.plugin.PluginHelper): whether the media plug-in
// is active.
package com.yy.mobile.plugin;

import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.plugin.manager.DreamerPlugin;

public class PluginHelper {
    private static final PluginHelper INSTANCE = new PluginHelper();

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMediaPluginActive() {
        return CustomPluginManager.isPluginActive(DreamerPlugin.DreamerMelveTec.getId());
    }
}
