// Stand-in for the host app's MessageBus (com.yy.mobile.MessageBus): another name for the one event bus,
// com.yy.mobile.EventBus, so that what is posted here reaches the observers bound there.
package com.yy.mobile;

public final class MessageBus {
    private MessageBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
