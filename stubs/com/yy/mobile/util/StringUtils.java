// Stand-in for the host's string helpers (com.yy.mobile.util.StringUtils): emptiness and equality as
// in StringUtils2, blank checks, and number parsing that gives the default (0) for text that is no
// number.
package com.yy.mobile.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) { return StringUtils2.isEmpty(s); }
    public static boolean isEmpty(Collection<?> c) { return StringUtils2.isEmpty(c); }
    public static boolean isEmpty(Map<?, ?> m) { return StringUtils2.isEmpty(m); }
    public static boolean isEmpty(Object[] a) { return StringUtils2.isEmpty(a); }
    public static boolean isEmpty(Object o) { return StringUtils2.isEmpty(o); }
    public static boolean isNullOrEmpty(CharSequence s) { return StringUtils2.isEmpty(s); }
    public static boolean isNullOrEmpty(Map<?, ?> m) { return StringUtils2.isEmpty(m); }
    public static boolean isNullOrEmpty(Collection<?> c) { return StringUtils2.isEmpty(c); }
    public static boolean isStringEmpty(CharSequence s) { return StringUtils2.isEmpty(s); }
    public static boolean isListEmpty(Collection<?> c) { return StringUtils2.isEmpty(c); }
    public static boolean isEmptyList(Collection<?> c) { return StringUtils2.isEmpty(c); }
    public static int size(Collection<?> c) { return StringUtils2.size(c); }

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence s) { return s == null || s.toString().trim().isEmpty(); }

    public static boolean equal(CharSequence a, CharSequence b) { return TextUtils.equals(a, b); }
    public static boolean equals(CharSequence a, CharSequence b) { return TextUtils.equals(a, b); }

    public static long safeParseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long safeParseLong(String s) { return safeParseLong(s, 0L); }
    public static long parseLong(String s) { return safeParseLong(s, 0L); }

    public static int safeParseInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
