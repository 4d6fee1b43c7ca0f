// Stand-in for the host's time helpers (com.yy.peiwan.util.TimeUtils): the current time as the
// request context strings the channel requests carry, second to millisecond conversion, date
// parsing and day comparison, a duration as clock text, and the seconds left until a start time.
package com.yy.peiwan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String nowString() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }

    /** The current time in milliseconds, as text. */
    public static String now() { return String.valueOf(System.currentTimeMillis()); }
    public static String getTimeStampString() { return now(); }
    public static String timestampString() { return now(); }
    public static String getCurrentTimeString() { return now(); }
    public static String currentTimeString() { return now(); }
    public static String getCurrentTime() { return now(); }
    public static String defaultCallback() { return now(); }

    public static long toMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /** The date of the text in the pattern, or null when it does not match. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole days from the first date to the second; 0 when either is missing. */
    public static int compare(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Seconds from the current time to the start time, each given in milliseconds or as
     * "yyyy-MM-dd HH:mm:ss"; 0 when either can't be read or the start has passed.
     */
    public static long remainingSeconds(String startTime, String currentTime) {
        long start = millis(startTime);
        long current = millis(currentTime);
        if (start <= 0 || current <= 0 || start <= current) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toSeconds(start - current);
    }

    private static long millis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            Date date = parse(time, DATE_TIME);
            return date == null ? 0 : date.getTime();
        }
    }
}
