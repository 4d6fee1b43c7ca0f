// Stand-in for the core's ComponentProvider (com.garvato.core): the registry cores and components
// register with and look each other up in. An object registered is found under its own class and
// every superclass and interface it has; a type nothing registered here is looked up in the Darts
// registry, where the plug-in's factories register their implementations.
package com.garvato.core;

import android.util.Log;

import com.garvato.core.user.UserCore;
import com.yy.android.sniper.api.darts.DartsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentProvider {
    private static final Map<Class<?>, Object> COMPONENTS = new ConcurrentHashMap<>();

    private ComponentProvider() {
    }

    public static void register(Object component) {
        if (component == null) {
            return;
        }
        List<Class<?>> types = new ArrayList<>();
        collectTypes(component.getClass(), types);
        for (Class<?> type : types) {
            COMPONENTS.put(type, component);
        }
    }

    private static void collectTypes(Class<?> type, List<Class<?>> out) {
        if (type == null || type == Object.class || out.contains(type)) {
            return;
        }
        out.add(type);
        collectTypes(type.getSuperclass(), out);
        for (Class<?> face : type.getInterfaces()) {
            collectTypes(face, out);
        }
    }

    public static void unregister(Object component) {
        COMPONENTS.values().removeIf(value -> value == component);
    }

    /** The component registered under the type, else the Darts implementation of it, or null. */
    public static <T> T get(Class<T> type) {
        Object component = COMPONENTS.get(type);
        return component != null ? type.cast(component) : DartsApi.getDartsNullable(type);
    }

    public static <T> T getComponent(Class<T> type) {
        return get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T getCore(Class<T> type) {
        return get(type);
    }

    /** Registers the component, so that what it offers can be looked up. */
    public static void inject(Object component) {
        register(component);
    }

    /** The channel core as the reporters read it: who is first on the mic. */
    public interface ChannelCore {
        long getCurrentTopMicId();
    }

    /** No channel core registered means no channel, so nobody is on the mic. */
    private static final ChannelCore NO_CHANNEL = () -> 0L;

    public static ChannelCore getChannelCore() {
        ChannelCore core = get(ChannelCore.class);
        return core == null ? NO_CHANNEL : core;
    }

    public static UserCore getUserCore() {
        return get(UserCore.class);
    }

    public static UserCore getInstance() {
        return getUserCore();
    }

    /** Logs a component whose own handling failed. */
    public static void handleComponentError(Object component) {
        Log.w("ComponentProvider", "component failed: " + component);
    }
}
