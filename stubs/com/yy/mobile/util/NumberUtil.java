// Stand-in for the host's number parsing helpers (com.yy.mobile.util.NumberUtil): each parse takes the
// value's text (any object, by its string form) and gives 0 (false) for null or text that is no number.
package com.yy.mobile.util;

import android.text.TextUtils;

import java.util.Objects;

public final class NumberUtil {
    private NumberUtil() {
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static long parseLong(Object value) {
        try {
            return Long.parseLong(text(value));
        } catch (NumberFormatException e) {
            return (long) parseDouble(value);
        }
    }

    public static int parseInt(Object value) {
        try {
            return Integer.parseInt(text(value));
        } catch (NumberFormatException e) {
            return (int) parseDouble(value);
        }
    }

    public static double parseDouble(Object value) {
        try {
            return Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(Object value) { return (float) parseDouble(value); }
    public static double getDouble(Object value) { return parseDouble(value); }
    public static double parseNumber(Object value) { return parseDouble(value); }
    public static double parseAmount(Object value) { return parseDouble(value); }
    public static int toInt(Object value) { return parseInt(value); }
    public static int safeParseInt(Object value) { return parseInt(value); }
    public static int safeToInt(Object value) { return parseInt(value); }
    public static int toI(Object value) { return parseInt(value); }
    public static int toDigit(Object value) { return parseInt(value); }
    public static long toLong(Object value) { return parseLong(value); }
    public static long toLongOrDefault(Object value) { return parseLong(value); }
    public static long safeParseLong(Object value) { return parseLong(value); }

    public static boolean parseBoolean(Object value) {
        String s = text(value);
        return Boolean.parseBoolean(s) || "1".equals(s);
    }

    public static boolean isNumber(Object value) {
        try {
            Double.parseDouble(text(value));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Only digits, at least one. */
    public static boolean isNumeric(CharSequence s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isEmpty(CharSequence s) { return TextUtils.isEmpty(s); }
    public static boolean isEqual(Object a, Object b) { return Objects.equals(a, b); }
    public static String intToString(int value) { return String.valueOf(value); }
}
