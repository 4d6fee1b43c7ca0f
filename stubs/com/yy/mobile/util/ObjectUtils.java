// Stand-in for the host's object helper (com.yy.mobile.util.ObjectUtils): a deep copy made by
// writing the object to JSON with Gson and reading it back as the same class.
package com.yy.mobile.util;

import com.google.gson.Gson;

public final class ObjectUtils {
    private static final Gson GSON = new Gson();

    private ObjectUtils() {
    }

    public static Object copy(Object source) {
        if (source == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJson(source), source.getClass());
    }
}
