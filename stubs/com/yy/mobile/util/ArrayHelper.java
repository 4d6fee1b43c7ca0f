// Stand-in for the host's array helper (com.yy.mobile.util.ArrayHelper).
package com.yy.mobile.util;

import java.util.Arrays;

public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** The elements from begin (inclusive) to end (exclusive). */
    public static long[] subArray(long[] array, int begin, int end) {
        return Arrays.copyOfRange(array, begin, end);
    }
}
