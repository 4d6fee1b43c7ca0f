// Stand-in for the host's null-safe emptiness helpers (com.bratevik.api.utils.FP; also imported
// as com.yy.mobile.util.FP and tv.athena.util.FP): whether a text, collection, map or array is
// missing or empty, and its size (0 when missing).
package com.bratevik.api.utils;

import java.util.Collection;
import java.util.Map;

public final class FP {
    private FP() {
    }

    public static boolean empty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean emptyString(CharSequence text) {
        return empty(text);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(CharSequence text) {
        return text == null ? 0 : text.length();
    }
}
