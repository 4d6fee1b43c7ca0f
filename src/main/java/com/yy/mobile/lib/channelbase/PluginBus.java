/*
 * Holds one EventBus for the whole process; it is created once with the name PLUGIN_BUS_NAME when
 * the enum constant is initialised, and get returns that same bus every time.
 */
package com.yy.mobile.lib.channelbase;

import com.yy.mobile.EventBus;

public enum PluginBus {
    INSTANCE;
    public static final String PLUGIN_BUS_NAME = "plugin_dreamerchannelbase";
    private final EventBus mActualPluginBus;

    private PluginBus() {
        mActualPluginBus = EventBus.create(0, PLUGIN_BUS_NAME);
    }

    public EventBus get() {
        return mActualPluginBus;
    }
}
