// Stand-in for the host's array helper (com.yy.mobile.util.ArrayUtil): a copy of part of an array.
package com.yy.mobile.util;

import java.util.Arrays;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** The elements from begin (inclusive) to end (exclusive), clamped to the array. */
    public static long[] subArray(long[] array, int begin, int end) {
        if (array == null) return new long[0];
        int from = Math.max(0, Math.min(begin, array.length));
        int to = Math.max(from, Math.min(end, array.length));
        return Arrays.copyOfRange(array, from, to);
    }
}
