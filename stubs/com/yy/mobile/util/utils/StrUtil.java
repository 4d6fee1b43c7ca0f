// Stand-in for the host's string helper (com.yy.mobile.util.utils.StrUtil).
package com.yy.mobile.util.utils;

public final class StrUtil {
    private StrUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
