// Stand-in for the host's string helper (com.yy.mobile.util.utils.StrUtil).
package com.yy.mobile.util.utils;

import tv.athena.util.EmptyUtils;

public final class StrUtil {
    private StrUtil() {
    }

    /** Null, an empty string, collection, map or array. */
    public static boolean isEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }
}
