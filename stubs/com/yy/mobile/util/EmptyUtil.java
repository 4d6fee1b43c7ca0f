// Stand-in for the host's emptiness helper (com.yy.mobile.util.EmptyUtil): null, an empty string,
// collection, map or array count as empty.
package com.yy.mobile.util;

import tv.athena.util.EmptyUtils;

public final class EmptyUtil {
    private EmptyUtil() {
    }

    public static boolean isEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }
}
