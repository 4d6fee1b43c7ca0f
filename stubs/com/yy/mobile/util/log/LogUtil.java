// Stand-in for the host's log facade (com.yy.mobile.util.log.LogUtil): writes to android.util.Log.
// Extra arguments fill the message's %s placeholders; a Throwable as the last one is logged with
// its stack trace.
package com.yy.mobile.util.log;

import android.util.Log;

import java.util.Arrays;

public final class LogUtil {
    private LogUtil() {
    }

    static void write(int priority, String tag, Object message, Object... args) {
        Throwable error = null;
        Object[] formatArgs = args;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            error = (Throwable) args[args.length - 1];
            formatArgs = Arrays.copyOf(args, args.length - 1);
        }
        if (error == null && message instanceof Throwable) {
            error = (Throwable) message;
        }
        String text = String.valueOf(message);
        if (formatArgs != null && formatArgs.length > 0) {
            try {
                text = String.format(text, formatArgs);
            } catch (RuntimeException e) {
                text = text + " " + Arrays.toString(formatArgs);
            }
        }
        if (error != null) {
            text = text + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, String.valueOf(tag), text);
    }

    public static void d(String tag, Object message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void debug(String tag, Object message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void i(String tag, Object message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void info(String tag, Object message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void w(String tag, Object message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warn(String tag, Object message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void e(String tag, Object message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void error(String tag, Object message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void logException(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }
}
