// Stand-in for the core framework's CoreManager (com.garvato.core): the static core lookup. A core
// is found in the ComponentProvider registry, else among the Darts implementations; a client added
// is registered there too, so that it is found as the cores it implements.
package com.garvato.core;

import com.yy.android.sniper.api.darts.DartsApi;

public final class CoreManager {
    private CoreManager() {
    }

    /** The core registered under the type, or null when there is none. */
    public static <T> T getCore(Class<T> type) {
        T core = ComponentProvider.get(type);
        return core != null ? core : DartsApi.getDartsNullable(type);
    }

    public static <T> T getService(Class<T> type) {
        return getCore(type);
    }

    public static void addClient(Object client) {
        ComponentProvider.register(client);
    }

    public static void removeClient(Object client) {
        ComponentProvider.unregister(client);
    }
}
