// Stand-in for the host app's parsing helpers (com.yy.peiwan.util.PlayTypeUtils): numbers, template ids,
// HTML detection and image formats. Unreadable input gives 0.
package com.yy.peiwan.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PlayTypeUtils {
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");

    public static long toLongValue(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int parseInt(String value) {
        return (int) toLongValue(value);
    }

    public static long parseSid(String value) {
        return toLongValue(value);
    }

    public static int toCid(String value) {
        return (int) toLongValue(value);
    }

    public static long toTemplateIdLong(String templateId) {
        return toLongValue(templateId);
    }

    public static int templateIdToInt(String templateId) {
        return (int) toLongValue(templateId);
    }

    public static double safeParseDouble(String value) {
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isHtmlContent(String value) {
        return value != null && HTML_TAG.matcher(value).find();
    }

    public static ImageFormat getImageFormat(byte[] data) {
        return ImageFormatDetector.detect(data);
    }
}
