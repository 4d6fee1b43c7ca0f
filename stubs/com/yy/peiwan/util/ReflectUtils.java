// Stand-in for the host app's reflection helper (com.yy.peiwan.util.ReflectUtils): reads a field or calls a
// no-argument method of an object, private ones included.
package com.yy.peiwan.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    private final Object target;

    private ReflectUtils(Object target) {
        this.target = target;
    }

    public static ReflectUtils on(Object target) {
        return new ReflectUtils(target);
    }

    public ReflectUtils field(String name) throws ReflectiveOperationException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectUtils(field.get(target));
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public ReflectUtils method(String name) throws ReflectiveOperationException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                return new ReflectUtils(method.invoke(target));
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }
}
