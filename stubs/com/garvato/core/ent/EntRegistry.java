// Stand-in for the ent core's EntRegistry (com.garvato.core.ent): registers protocol classes and
// the listeners of a command id, in the same registry as ProtocolRegistry.
package com.garvato.core.ent;

import java.util.List;

public final class EntRegistry {
    private EntRegistry() {
    }

    public static void registerProtocols(Class<?>[] protocols) {
        ProtocolRegistry.register(protocols);
    }

    public static void addListener(long cmdId, Object listener) {
        ProtocolRegistry.registerReceiver(cmdId, listener);
    }

    public static void removeListener(long cmdId, Object listener) {
        ProtocolRegistry.unregisterReceiver(cmdId, listener);
    }

    public static List<Object> getListeners(long cmdId) {
        return ProtocolRegistry.getReceivers(cmdId);
    }
}
