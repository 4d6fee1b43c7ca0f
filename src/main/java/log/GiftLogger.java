/*
 * A static logging front end that sends each message either to every registered delegate or to
 * android.util.Log. Android's log is used only while no delegate has been added. The delegate list
 * can only grow, so after the first addDelegate call messages stop reaching android.util.Log
 * directly. Every tag gets the "MidGift:" prefix, and warn and error tags gain an extra suffix
 * only on the delegate path. The format variants hand the raw format and arguments to delegates,
 * but format the text themselves on the fallback path.
 */
package log;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.gift.base.baseapi.log.IRLogDelegate;

/**
 * 封装配置化的Log接口定义
 */
public class GiftLogger {

    private static final String TAG_PREFIX = "MidGift:";

    /**
     * Log输入端
     */
    private static CopyOnWriteArrayList<IRLogDelegate> delegates = new CopyOnWriteArrayList<>();

    /**
     * The list is not deduplicated, so a delegate added twice receives every message twice. The
     * copy-on-write list lets this run while other threads are iterating to log.
     */
    public static void addDelegate(IRLogDelegate irLogDelegate) {
        delegates.add(irLogDelegate);
    }

    public static void verbose(Object tag, String message) {
        // Delegates and the Android log are alternatives, so a message never goes to both.
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.verbose(logTag(tag), message);
            }
        } else {
            android.util.Log.v(logTag(tag), message);
        }
    }

    public static void verboseFormat(Object tag, String format, Object... args) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                // The format string is not applied here, so each delegate does its own formatting.
                logger.verbose(logTag(tag), format, args);
            }
        } else {
            // String.format throws on a malformed pattern or mismatched arguments. The exception
            // is swallowed, so in that case nothing is logged at all.
            try {
                android.util.Log.v(logTag(tag), String.format(format, args));
            } catch (Exception e) {

            }
        }
    }

    public static void debug(Object tag, String message) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.debug(logTag(tag), message);
            }
        } else {
            android.util.Log.d(logTag(tag), message);
        }
    }

    public static void debugWithThrowable(Object tag, String message, Throwable throwable) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.debug(logTag(tag), message, throwable);
            }
        } else {
            android.util.Log.d(logTag(tag), message, throwable);
        }
    }

    public static void debugFormat(Object tag, String format, Object... args) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.debug(logTag(tag), format, args);
            }
        } else {
            try {
                android.util.Log.d(logTag(tag), String.format(format, args));
            } catch (Exception e) {

            }
        }
    }

    public static void info(Object tag, String message) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.info(logTag(tag), message);
            }
        } else {
            android.util.Log.i(logTag(tag), message);
        }
    }

    public static void infoFormat(Object tag, String format, Object... args) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.info(logTag(tag), format, args);
            }
        } else {
            try {
                android.util.Log.i(logTag(tag), String.format(format, args));
            } catch (Exception e) {

            }
        }
    }

    public static void warn(Object tag, String message) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                // Only delegates see the suffix. For the tag "Pay", a delegate gets
                // "MidGift:Pay@warn" while Log.w gets "MidGift:Pay".
                logger.warn(logTag(tag) + "@warn", message);
            }
        } else {
            android.util.Log.w(logTag(tag), message);
        }
    }

    public static void warnFormat(Object tag, String format, Object... args) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.warn(logTag(tag) + "@warn", format, args);
            }
        } else {
            try {
                android.util.Log.w(logTag(tag), String.format(format, args));
            } catch (Exception e) {

            }
        }
    }

    public static void error(Object tag, String message, Throwable throwable) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                // Delegates get the "@error" suffix together with the throwable. The fallback
                // passes the same throwable to Log.e.
                logger.error(logTag(tag) + "@error", message, throwable);
            }
        } else {
            android.util.Log.e(logTag(tag), message, throwable);
        }
    }

    /**
     * Unlike error, this variant takes no throwable, so any stack trace must be passed in args and
     * formatted into the text.
     */
    public static void errorFormat(Object tag, String format, Object... args) {
        if (!delegates.isEmpty()) {
            for (IRLogDelegate logger : delegates) {
                logger.error(logTag(tag) + "@error", format, args);
            }
        } else {
            try {
                android.util.Log.e(logTag(tag), String.format(format, args));
            } catch (Exception e) {

            }
        }
    }

    /**
     * String concatenation turns the tag into text, so a null tag becomes "MidGift:null" and any
     * object contributes its toString.
     */
    private static String logTag(Object tag) {
        return TAG_PREFIX + tag;
    }
}
