// Stand-in for the host's emptiness helper (com.yy.mobile.util.ListUtil): null, an empty string,
// collection, map or array count as empty.
package com.yy.mobile.util;

import tv.athena.util.EmptyUtils;

public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }

    public static boolean isListEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }

    public static boolean isMapEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }
}
