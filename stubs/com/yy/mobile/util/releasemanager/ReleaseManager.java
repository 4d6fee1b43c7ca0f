// Stand-in for the host's release manager (com.yy.mobile.util.releasemanager.ReleaseManager):
// keeps the registered listeners and calls their onRelease when the host releases the live room.
package com.yy.mobile.util.releasemanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReleaseManager {
    private static final ReleaseManager INSTANCE = new ReleaseManager();

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    /** Told when the room's resources are released. */
    public interface ReleaseListener {
        default void onRelease() {
        }
    }

    /** Told when the room's resources are released. */
    public interface LifecycleListener {
        default void onRelease() {
        }
    }

    private ReleaseManager() {
    }

    public static ReleaseManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ReleaseListener listener) {
        add(listener);
    }

    public void addListener(LifecycleListener listener) {
        add(listener);
    }

    public void removeListener(ReleaseListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void register(ReleaseListener listener) {
        add(listener);
    }

    public void unregister(ReleaseListener listener) {
        listeners.remove(listener);
    }

    private void add(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Calls onRelease on every registered listener. */
    public void release() {
        for (Object listener : listeners) {
            if (listener instanceof ReleaseListener) {
                ((ReleaseListener) listener).onRelease();
            } else {
                ((LifecycleListener) listener).onRelease();
            }
        }
    }
}
