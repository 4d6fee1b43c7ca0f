// Stand-in for the host's text helper (com.yy.mobile.util.TextHelper).
package com.yy.mobile.util;

public final class TextHelper {
    private TextHelper() {
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
