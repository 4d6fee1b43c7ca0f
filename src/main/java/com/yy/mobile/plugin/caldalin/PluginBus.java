/*
 * Holds one process-wide event bus named "Live", created once with the enum constant and returned
 * by get().
 */
package com.yy.mobile.plugin.caldalin;

import com.yy.mobile.EventBus;

public enum PluginBus {
    INSTANCE;

    public static final String PLUGIN_BUS_NAME = "Live";

    private PluginBus() {
    }

    public EventBus get() {
        return mActualPluginBus;
    }

    private final EventBus mActualPluginBus = EventBus.create(0, PLUGIN_BUS_NAME);
}
