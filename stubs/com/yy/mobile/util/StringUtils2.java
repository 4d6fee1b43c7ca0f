// Stand-in for the host's emptiness, size and equality helpers (com.yy.mobile.util.StringUtils2):
// null counts as empty and as size 0 for strings, collections, maps and arrays.
package com.yy.mobile.util;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Keeps the items that accept() lets through. */
    public abstract static class Filter<T> {
        public abstract boolean accept(T x);
    }

    /** A filter written as a test. */
    public abstract static class Predicate<T> extends Filter<T> {
        public abstract boolean test(T t);

        @Override
        public boolean accept(T x) {
            return test(x);
        }
    }

    public static boolean isEmpty(CharSequence s) { return TextUtils.isEmpty(s); }
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }
    public static boolean isEmpty(Object[] a) { return a == null || a.length == 0; }

    /** Any other value: null, or an empty string, collection, map or array. */
    public static boolean isEmpty(Object o) {
        if (o instanceof CharSequence) return isEmpty((CharSequence) o);
        if (o instanceof Collection) return isEmpty((Collection<?>) o);
        if (o instanceof Map) return isEmpty((Map<?, ?>) o);
        if (o != null && o.getClass().isArray()) return Array.getLength(o) == 0;
        return o == null;
    }

    public static boolean isNullOrEmpty(CharSequence s) { return isEmpty(s); }
    public static boolean isNullOrEmpty(Collection<?> c) { return isEmpty(c); }
    public static boolean isEmptyString(CharSequence s) { return isEmpty(s); }
    public static boolean isStringEmpty(CharSequence s) { return isEmpty(s); }
    public static boolean isEmptyList(Collection<?> c) { return isEmpty(c); }
    public static boolean isListEmpty(Collection<?> c) { return isEmpty(c); }
    public static boolean isEmptyCollection(Collection<?> c) { return isEmpty(c); }
    public static boolean isEmptyMap(Map<?, ?> m) { return isEmpty(m); }
    public static boolean isMapEmpty(Map<?, ?> m) { return isEmpty(m); }
    public static boolean isEmptyArray(Object[] a) { return isEmpty(a); }

    public static int size(Collection<?> c) { return c == null ? 0 : c.size(); }
    public static int size(Map<?, ?> m) { return m == null ? 0 : m.size(); }
    public static int size(Object[] a) { return a == null ? 0 : a.length; }
    public static int sizeOf(Collection<?> c) { return size(c); }
    public static int length(Object[] a) { return size(a); }

    public static boolean equal(Object a, Object b) { return Objects.equals(a, b); }
    public static boolean equals(Object a, Object b) { return Objects.equals(a, b); }
    public static boolean isEqual(Object a, Object b) { return Objects.equals(a, b); }
    public static boolean isEquals(Object a, Object b) { return Objects.equals(a, b); }
    public static boolean isSame(Object a, Object b) { return Objects.equals(a, b); }
    public static boolean isSameString(CharSequence a, CharSequence b) { return TextUtils.equals(a, b); }

    public static <T> List<T> toList(T[] a) {
        return a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a));
    }

    /** The items of the list that the filter accepts, in order. */
    public static <T> List<T> filter(Filter<? super T> filter, Collection<T> items) {
        if (items == null) {
            return Collections.emptyList();
        }
        List<T> out = new ArrayList<>();
        for (T item : items) {
            if (filter.accept(item)) {
                out.add(item);
            }
        }
        return out;
    }
}
