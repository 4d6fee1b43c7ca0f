// Stand-in for the host app's AppEventBus (com.yy.mobile.AppEventBus): another name for the one event bus,
// com.yy.mobile.EventBus, so that what is posted here reaches the observers bound there.
package com.yy.mobile;

public final class AppEventBus {
    private AppEventBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
