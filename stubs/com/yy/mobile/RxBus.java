// Stand-in for the host app's RxBus (com.yy.mobile.RxBus): another name for the one event bus,
// com.yy.mobile.EventBus, so that what is posted here reaches the observers bound there.
package com.yy.mobile;

public final class RxBus {
    private RxBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus get() {
        return EventBus.getDefault();
    }

    /** The channel bus: the plugin bus named "Live". */
    public static EventBus getChannel() {
        return LiveChannelHolder.getChannel();
    }

    public static final class LiveChannelHolder {
        private LiveChannelHolder() {
        }

        public static EventBus getChannel() {
            return EventBus.create(0, "Live");
        }
    }
}
