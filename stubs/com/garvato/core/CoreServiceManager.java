// Stand-in for the core's CoreServiceManager (com.garvato.core): looks services up in the
// ComponentProvider registry.
package com.garvato.core;

public final class CoreServiceManager {
    private CoreServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        return ComponentProvider.get(type);
    }
}
