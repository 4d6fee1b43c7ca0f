// Stand-in for the live SDK's live room (tv.athena.live.api): creates each component when it is first asked for; the anchor live component is AnchorStreamStandIn, the others are empty.
package tv.athena.live.api;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GarviTraRoom implements IGarviTraRoom {
    private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();
    private volatile long uid;

    private volatile Object componentConfig;

    /** Keeps the SDK's component list; each component is created when it is first asked for. */
    @Override
    public void lazyLoadComponents(Object config) {
        componentConfig = config;
    }

    public void load(Class<?> componentClass) {
        components.computeIfAbsent(componentClass, c -> {
            if (c == IYYLiveComponentApi.class) {
                return new AnchorStreamStandIn();
            }
            return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : c.getSimpleName();
                }
                return null;
            });
        });
    }

    @Override
    public void updateUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getLiveRoomComponentApi(Class<T> componentClass) {
        load(componentClass);
        return (T) components.get(componentClass);
    }
}
