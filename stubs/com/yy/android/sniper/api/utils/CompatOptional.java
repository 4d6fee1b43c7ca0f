// Stand-in for the sniper library's CompatOptional (com.yy.android.sniper.api.utils): a value
// that may be absent, with a callback run only when it is there.
package com.yy.android.sniper.api.utils;

public final class CompatOptional<T> {
    private final T value;

    private CompatOptional(T value) {
        this.value = value;
    }

    public static <T> CompatOptional<T> ofNullable(T value) {
        return new CompatOptional<>(value);
    }

    public void notNull(Function<T> function) {
        if (value != null && function != null) {
            function.apply(value);
        }
    }

    public interface Function<T> {
        void apply(T value);
    }
}
