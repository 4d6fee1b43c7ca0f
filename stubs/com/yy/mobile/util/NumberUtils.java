// Stand-in for the host's number helper (com.yy.mobile.util.NumberUtils).
package com.yy.mobile.util;

import com.yy.mobile.util.utils.ConvertUtils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** The string as a long; 0 when it isn't one. */
    public static long safeParseLong(String text) {
        return ConvertUtils.toLong(text);
    }
}
