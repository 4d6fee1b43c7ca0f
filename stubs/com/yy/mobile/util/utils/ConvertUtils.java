// Stand-in for the host's conversion helper (com.yy.mobile.util.utils.ConvertUtils).
package com.yy.mobile.util.utils;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** The string as a long; 0 when it isn't one. */
    public static long toLong(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
