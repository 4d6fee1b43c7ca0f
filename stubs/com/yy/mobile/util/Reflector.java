// Stand-in for the host's reflection helper (com.yy.mobile.util.Reflector): finds a method on the
// object's class or its superclasses, opens it and invokes it.
package com.yy.mobile.util;

import java.lang.reflect.Method;

public final class Reflector {
    private final Class<?> type;
    private Method method;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector on(Object target) {
        return new Reflector(target.getClass());
    }

    public Reflector method(String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return this;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    public Object invoke(Object target, Object[] args) throws ReflectiveOperationException {
        if (method == null) {
            throw new IllegalStateException("no method chosen");
        }
        return method.invoke(target, args);
    }
}
