// Stand-in for the host app's room component registry (com.yy.peiwan.util.ComponentRegistry): keeps
// the components of the room page; each is initialised as it registers and released as it leaves.
package com.yy.peiwan.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ComponentRegistry {
    /** A component the registry initialises and releases. */
    public interface ComponentRegistryListener {
        void onInit();

        void onRelease();
    }

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final List<ComponentRegistryListener> components = new CopyOnWriteArrayList<>();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ComponentRegistryListener component) {
        if (component != null && !components.contains(component)) {
            components.add(component);
            component.onInit();
        }
    }

    public void unregister(ComponentRegistryListener component) {
        if (components.remove(component)) {
            component.onRelease();
        }
    }
}
