// Stand-in for the host app's room component registry (com.yy.peiwan.util.RoomComponentManager): keeps the room
// components registered, initialises each as it registers and releases it as it leaves, and tells its listeners
// when one is created (registered) or destroyed (unregistered), by the component's hash code.
package com.yy.peiwan.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomComponentManager {
    /** A room component the registry keeps: its type, and its init and release hooks. */
    public interface RoomComponentRegistry {
        default String getType() {
            return null;
        }

        default void onInit() {
        }

        default void onRelease() {
        }
    }

    public interface Listener {
        void onCreate(int hashCode);

        void onDestroy(int hashCode);
    }

    private static final RoomComponentManager INSTANCE = new RoomComponentManager();

    private final List<RoomComponentRegistry> components = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Registry registry = new Registry();

    public static RoomComponentManager getInstance() {
        return INSTANCE;
    }

    public static Registry getRegistry() {
        return INSTANCE.registry;
    }

    public static Registry registry() {
        return INSTANCE.registry;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final class Registry {
        public void register(RoomComponentRegistry component) {
            if (component == null || components.contains(component)) {
                return;
            }
            components.add(component);
            component.onInit();
            for (Listener l : listeners) {
                l.onCreate(component.hashCode());
            }
        }

        public void unregister(RoomComponentRegistry component) {
            if (component != null && components.remove(component)) {
                component.onRelease();
                for (Listener l : listeners) {
                    l.onDestroy(component.hashCode());
                }
            }
        }
    }
}
