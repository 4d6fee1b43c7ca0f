package ServiceLocator2;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.yyp.smart.SmartFlyper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one service registry that the code looks its services up in, under all the names its
 * callers use. A lookup finds, in this order: a service registered here, the implementation the
 * Darts factories register for that type, then the API that a SmartFlyper factory registers. It
 * returns null when none is found, so callers may use ?. as well as plain calls.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private static final Map<Class<?>, Object> REGISTERED = new ConcurrentHashMap<>();

    protected ServiceLocator() {
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    /** Registers each given object under its own class; a lookup by one of its types finds it too. */
    public void register(Object[] services) {
        for (Object service : services) {
            if (service != null) {
                REGISTERED.put(service.getClass(), service);
            }
        }
    }

    public static <T> T get(Class<T> type) {
        if (type == null) {
            return null;
        }
        Object registered = REGISTERED.get(type);
        if (registered != null) {
            return type.cast(registered);
        }
        for (Object service : REGISTERED.values()) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        T darts = DartsApi.getDartsNullable(type);
        if (darts != null) {
            return darts;
        }
        Object api = SmartFlyper.getInstance().getApi(type);
        return type.isInstance(api) ? type.cast(api) : null;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T getCore(Class<T> type) {
        return get(type);
    }

    public static <T> T getImpl(Class<T> type) {
        return get(type);
    }

    public static <T> T getApi(Class<T> type) {
        return get(type);
    }

    public static <T> T getBean(Class<T> type) {
        return get(type);
    }

    public static <T> T getForList(Class<T> type) {
        return get(type);
    }

    public static <T> T getServiceNullable(Class<T> type) {
        return get(type);
    }

    public static <T> T obtain(Class<T> type) {
        return get(type);
    }

    public static <T> T that(Class<T> type) {
        return get(type);
    }

    public static <T> T of(Class<T> type) {
        return get(type);
    }

    public static <T> T find(Class<T> type) {
        return get(type);
    }

    public static <T> T with(Class<T> type) {
        return get(type);
    }

    public static <T> T lazy(Class<T> type) {
        return get(type);
    }

    public static <T> T ServiceLocator(Class<T> type) {
        return get(type);
    }
}
