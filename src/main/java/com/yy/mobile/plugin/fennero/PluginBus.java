/*
 * Holds the fennero plugin's single EventBus, built once with the name PLUGIN_BUS_NAME when the
 * enum constant is initialised.
 */
package com.yy.mobile.plugin.fennero;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.EventBus;

public enum PluginBus {
    INSTANCE;
    public static final String PLUGIN_BUS_NAME = "plugin_fennero" ;
    private final EventBus mActualPluginBus;

    private PluginBus() {
        mActualPluginBus = EventBus.create(0, PLUGIN_BUS_NAME);
    }

    public EventBus get() {
        // Every call to get logs through LogInjectManager and then returns the same shared bus.
        LogInjectManager.info("Inject_PluginBus", new Object[]{"get"});
        return mActualPluginBus;
    }
}
