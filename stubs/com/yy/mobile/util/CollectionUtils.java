// Stand-in for the host's collection helper (com.yy.mobile.util.CollectionUtils): emptiness of
// strings, collections, maps and arrays; null-safe equality; Long[] to long[].
package com.yy.mobile.util;

import java.util.Objects;

import tv.athena.util.EmptyUtils;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }

    public static boolean isNullOrEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** The values unboxed; a null element becomes 0. */
    public static long[] toLongArray(Long[] values) {
        if (values == null) {
            return new long[0];
        }
        long[] result = new long[values.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = values[i] == null ? 0L : values[i];
        }
        return result;
    }
}
