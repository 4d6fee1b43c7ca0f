// Stand-in for the host app's boolean helper (com.yy.mobile.dreamer.util.BooleanUtil): true as 1, false as 0.
package com.yy.mobile.dreamer.util;

public class BooleanUtil {
    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
