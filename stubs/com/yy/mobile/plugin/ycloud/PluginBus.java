// Stand-in for the host's ycloud plug-in bus (com.yy.mobile.plugin.ycloud.PluginBus): the one named plug-in event
// bus of the ycloud (media cloud) plug-in, created on first use and shared by every caller.
package com.yy.mobile.plugin.ycloud;

import com.yy.mobile.EventBus;

public enum PluginBus {
    INSTANCE;

    public static final String PLUGIN_BUS_NAME = "ycloud";

    private final EventBus bus = EventBus.create(0, PLUGIN_BUS_NAME);

    public EventBus get() {
        return bus;
    }
}
