// Stand-in for the host web container's JS API module registry (com.yy.common.javascript, imported
// under the name ServiceLocator): the API modules a page's scripts may call, kept until released.
package com.yy.common.javascript;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceLocator {
    private static final List<Object> modules = new CopyOnWriteArrayList<>();

    private ServiceLocator() {
    }

    public static void registerApiModule(Object module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public static void release() {
        modules.clear();
    }
}
