/*
 * Static logging facade that fans each message out to every registered RiskLogger. Only when none
 * is registered does it fall back to android.util.Log, using tag.toString() as the tag. Loggers
 * sit in a CopyOnWriteArrayList, so addLogger can run while other threads log, and each loop walks
 * a snapshot of the list. Nothing removes a logger, so once one is added, the Log fallback is
 * never used again.
 */
package app.risk.api;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class RiskLog {
    /**
     * Shared by every method; an empty list is the only case that selects the android.util.Log
     * fallback.
     */
    private static CopyOnWriteArrayList<RiskLogger> loggers = new CopyOnWriteArrayList<RiskLogger>();

    /**
     * Duplicates are kept, so adding the same logger twice makes it receive every message twice.
     */
    public static void addLogger(RiskLogger logger) {
        loggers.add(logger);
    }

    public static void verbose(Object tag, String msg) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.verbose(tag, msg);
            }
        } else {
            // On this fallback path a null tag throws NullPointerException from toString(), while
            // registered loggers receive the tag object as given.
            Log.v(tag.toString(), msg);
        }
    }

    /**
     * Registered loggers get the raw format and args to format themselves; only the fallback
     * formats here.
     */
    public static void verboseFormat(Object tag, String format, Object... args) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.verbose(tag, format, args);
            }
        } else {
            // For example, format "%d items" with arg 3 logs "3 items"; a literal percent sign
            // must be written as %% because String.format reads it.
            Log.v(tag.toString(), String.format(format, args));
        }
    }

    public static void debug(Object tag, String msg) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.debug(tag, msg);
            }
        } else {
            Log.d(tag.toString(), msg);
        }
    }

    public static void debugFormat(Object tag, String format, Object... args) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.debug(tag, format, args);
            }
        } else {
            Log.d(tag.toString(), String.format(format, args));
        }
    }

    /**
     * Passing a Throwable selects the debug(Object, String, Throwable) overload rather than the
     * varargs one, since Java prefers the exact non-varargs match.
     */
    public static void debugWithThrowable(Object tag, String msg, Throwable t) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.debug(tag, msg, t);
            }
        } else {
            Log.d(tag.toString(), msg, t);
        }
    }

    public static void info(Object tag, String msg) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.info(tag, msg);
            }
        } else {
            Log.i(tag.toString(), msg);
        }
    }

    public static void infoFormat(Object tag, String format, Object... args) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.info(tag, format, args);
            }
        } else {
            Log.i(tag.toString(), String.format(format, args));
        }
    }

    public static void warn(Object tag, String msg) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.warn(tag, msg);
            }
        } else {
            Log.w(tag.toString(), msg);
        }
    }

    public static void warnFormat(Object tag, String format, Object... args) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.warn(tag, format, args);
            }
        } else {
            Log.w(tag.toString(), String.format(format, args));
        }
    }

    /**
     * There is no plain error(tag, msg) entry point, so error text always goes through a format
     * string and the %-escaping rule applies on the fallback.
     */
    public static void errorFormat(Object tag, String format, Object... args) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                logger.error(tag, format, args);
            }
        } else {
            Log.e(tag.toString(), String.format(format, args));
        }
    }

    public static void errorWithThrowable(Object tag, String msg, Throwable t) {
        if (!loggers.isEmpty()) {
            for (RiskLogger logger : loggers) {
                // As with debugWithThrowable, t selects the Throwable overload of error, not the
                // format one.
                logger.error(tag, msg, t);
            }
        } else {
            Log.e(tag.toString(), msg, t);
        }
    }
}
