// Stand-in for the sniper library's EventApi (com.yy.android.sniper.api.event): finds the plugin
// buses (com.yy.mobile.EventBus.create(flags, name)) by name.
package com.yy.android.sniper.api.event;

import com.yy.mobile.EventBus;

public final class EventApi {
    private EventApi() {
    }

    /** The plugin bus created under that name, or null when none was created. */
    public static Object getPluginBus(String name) {
        return EventBus.getNamed(name);
    }
}
