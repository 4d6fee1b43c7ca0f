// Stand-in for the sniper library's EventApi (com.yy.android.sniper.api.event): finds the plugin
// buses by name (com.yy.mobile.EventBus.create(flags, name)), so that binders and posters meet on
// the same bus whichever comes first.
package com.yy.android.sniper.api.event;

import com.yy.mobile.EventBus;

public final class EventApi {
    private EventApi() {
    }

    /** The plugin bus of that name, made on first call. */
    public static Object getPluginBus(String name) {
        return EventBus.create(0, name);
    }
}
