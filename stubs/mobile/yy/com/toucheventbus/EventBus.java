// Stand-in for the touch event bus's listener registry under the name EventBus
// (mobile.yy.com.toucheventbus): the objects registered for a listener type, kept until
// unregistered.
package mobile.yy.com.toucheventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    private static final Map<Class<?>, EventBus> BUSES = new ConcurrentHashMap<>();

    private final List<Object> registered = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus get(Class<?> type) {
        return BUSES.computeIfAbsent(type, key -> new EventBus());
    }

    public void register(Object listener) {
        if (listener != null && !registered.contains(listener)) {
            registered.add(listener);
        }
    }

    public void unregister(Object listener) {
        registered.remove(listener);
    }

    public List<Object> getRegistered() {
        return registered;
    }
}
