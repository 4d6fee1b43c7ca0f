// Stand-in for the host app's CoreApiManager (com.yy.mobile.ylink.bridge): a registry that maps each
// API interface to the implementation class registered for it and hands out one instance per interface,
// created on first lookup.
package com.yy.mobile.ylink.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreApiManager {
    public static final CoreApiManager instance = new CoreApiManager();

    private final Map<Class<?>, Class<?>> implClasses = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();

    public static CoreApiManager getInstance() {
        return instance;
    }

    /** Registers the implementation class of an API interface; a former instance of that interface is dropped. */
    public void putApi(Class<?> api, Class<?> implClass) {
        implClasses.put(api, implClass);
        apis.remove(api);
    }

    /** The instance of the class registered for the interface, created on first use; null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> api) {
        Object existing = apis.get(api);
        if (existing != null) {
            return (T) existing;
        }
        Class<?> implClass = implClasses.get(api);
        if (implClass == null) {
            return null;
        }
        synchronized (this) {
            existing = apis.get(api);
            if (existing == null) {
                try {
                    java.lang.reflect.Constructor<?> constructor = implClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    existing = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + implClass.getName() + " for " + api.getName(), e);
                }
                apis.put(api, existing);
            }
        }
        return (T) existing;
    }
}
