// Stand-in for nothing outside: a helper of the SDK stand-ins (com.yy.mobile.sdkwrapper, tv.athena.live). The listener and handler types the plug-in registers with the SDKs are declared by the plug-in itself, so the stand-ins call them by their method names.
package com.yy.mobile.sdkwrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerCalls {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void add(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    public List<Object> all() {
        return new ArrayList<>(listeners);
    }

    /** Calls method {@code name} on every listener that has one taking these arguments. */
    public void call(String name, Object... args) {
        for (Object listener : listeners) {
            invoke(listener, name, args);
        }
    }

    /** Calls method {@code name} on one object when it has such a method; returns whether it had one. */
    public static boolean invoke(Object target, String name, Object... args) {
        if (target == null) {
            return false;
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                    return true;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("calling " + name + " on " + target.getClass().getName(), e);
                }
            }
        }
        return false;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
