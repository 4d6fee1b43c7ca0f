/*
 * Wraps one value that may be null so callers can run an action or a function on it only when it
 * is non-null. The anonymous Wrapper returned by of captures the value once, and every later call
 * checks that same captured value.
 */
package com.yy.dreamer.plugin.liveanchorapi.anchor.internal;

public class NullableWrapper {

    public static final boolean DEFAULT_FLAG = false;

    public static final int NO_INDEX = -1;

    public static final Object EMPTY_VALUE = null;

    public interface Wrapper<T> {

        T get();

        void ifNotNull(ValueAction<T> action);

        <R> R ifNotNullWithBack(ValueFunction<T, R> function);
    }

    public static <T> Wrapper<T> of(T value) {
        return new Wrapper<T>() {
            @Override
            public T get() {
                return value;
            }

            @Override
            public void ifNotNull(ValueAction<T> action) {
                if (value != null) {
                    action.action(value);
                }
            }

            @Override
            public <R> R ifNotNullWithBack(ValueFunction<T, R> function) {
                return value != null ? function.action(value) : null;
            }
        };
    }
}
