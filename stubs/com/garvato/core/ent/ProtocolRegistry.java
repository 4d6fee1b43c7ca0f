// Stand-in for the ent core's ProtocolRegistry (com.garvato.core.ent): keeps the protocol message
// classes the transport may decode, and the receivers of each message max type.
package com.garvato.core.ent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProtocolRegistry {
    private static final Set<Class<?>> PROTOCOLS = ConcurrentHashMap.newKeySet();
    private static final Map<Long, List<Object>> RECEIVERS = new ConcurrentHashMap<>();

    private ProtocolRegistry() {
    }

    public static void register(Class<?>... protocols) {
        PROTOCOLS.addAll(Arrays.asList(protocols));
    }

    public static void registerProtocols(Class<?>[] protocols) {
        register(protocols);
    }

    public static boolean isRegistered(Class<?> protocol) {
        return PROTOCOLS.contains(protocol);
    }

    public static void registerReceiver(long maxType, Object receiver) {
        List<Object> list = RECEIVERS.computeIfAbsent(maxType, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    /** Registers a core as the receiver of its service's messages. */
    public static void registerCore(long serviceId, Object core) {
        registerReceiver(serviceId, core);
    }

    public static void unregisterReceiver(long maxType, Object receiver) {
        List<Object> list = RECEIVERS.get(maxType);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public static List<Object> getReceivers(long maxType) {
        List<Object> list = RECEIVERS.get(maxType);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }
}
