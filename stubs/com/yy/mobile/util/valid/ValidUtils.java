// Stand-in for the host's validation helper (com.yy.mobile.util.valid.ValidUtils).
package com.yy.mobile.util.valid;

public final class ValidUtils {
    private ValidUtils() {
    }

    /** Whether the text is null or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
