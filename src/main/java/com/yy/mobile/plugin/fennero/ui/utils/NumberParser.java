/*
 * Turns strings into numbers without throwing. Each parse failure is logged under one shared tag
 * and replaced by a fallback value: false, 0 or 0L.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

import com.yy.mobile.util.log.Logger;

public class NumberParser {
    private static final String TAG = "__3f__2";

    /**
     * Returns whether the text parses as a long. For example, "42" gives true, while "4.2", "" and
     * null all give false after logging.
     */
    public static boolean parseBoolean(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Text outside the int range, such as "2147483648", also fails and yields 0, so a result of 0
     * does not show whether parsing succeeded.
     */
    public static int parseInt(String sid) {
        try {
            return Integer.parseInt(sid);
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
            return 0L;
        }
    }
}
