// Stand-in for the host's main log facade (com.yy.mobile.util.log.Logger): every level writes to
// android.util.Log through LogUtil. The tag may be any object (its class name is used), extra
// arguments fill the message's placeholders (arrays passed as one argument are spread), and a
// Throwable among them is logged with its stack trace.
package com.yy.mobile.util.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Logger {
    /** Read as a property by Kotlin callers ({@code Logger.isDebug}). */
    public static boolean isDebug = Log.isLoggable("Logger", Log.DEBUG);

    private Logger() {
    }

    private static void print(int priority, Object tag, Object message, Object... args) {
        List<Object> flat = new ArrayList<>();
        Throwable error = null;
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Object[]) {
                    flat.addAll(Arrays.asList((Object[]) arg));
                } else {
                    flat.add(arg);
                }
            }
        }
        for (int i = flat.size() - 1; i >= 0; i--) {
            if (flat.get(i) instanceof Throwable) {
                error = (Throwable) flat.remove(i);
                break;
            }
        }
        if (error != null) {
            flat.add(error);
        }
        String name = tag instanceof String || tag == null ? String.valueOf(tag) : tag.getClass().getSimpleName();
        LogUtil.write(priority, name, message, flat.toArray());
    }

    public static void verbose(Object tag, Object message, Object... args) { print(Log.VERBOSE, tag, message, args); }
    public static void v(Object tag, Object message, Object... args) { print(Log.VERBOSE, tag, message, args); }
    public static void verboseFormat(Object tag, Object message, Object... args) { print(Log.VERBOSE, tag, message, args); }
    public static void trace(Object tag, Object message, Object... args) { print(Log.VERBOSE, tag, message, args); }

    public static void debug(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void d(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void debugFormat(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void debugf(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void formatDebug(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void logD(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }
    public static void logDebug(Object tag, Object message, Object... args) { print(Log.DEBUG, tag, message, args); }

    public static void info(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void i(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void inf(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void infoFormat(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void infof(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void infoWithArgs(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void infoArgs(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void formatInfo(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void iSplit(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void log(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void logI(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void logf(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void logFormat(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void f(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void printf(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void printFormat(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void net(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void n(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void record(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }
    public static void onLogger(Object tag, Object message, Object... args) { print(Log.INFO, tag, message, args); }

    public static void warn(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void w(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void warning(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void warnFormat(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void warnf(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void formatWarn(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void wSplit(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }
    public static void logW(Object tag, Object message, Object... args) { print(Log.WARN, tag, message, args); }

    public static void error(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void e(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorFormat(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorf(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorWithArgs(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorWithException(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorWithThrowable(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorWithCause(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void errorMessage(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void eSplit(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void logE(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void logException(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void logThrowable(Object tag, Object message, Object... args) { print(Log.ERROR, tag, message, args); }
    public static void wtf(Object tag, Object message, Object... args) { print(Log.ASSERT, tag, message, args); }

    public static boolean isDebug() { return isDebug; }
    public static boolean isDebugEnabled() { return isDebug; }
    public static boolean isDebuggable() { return isDebug; }
    public static boolean isLoggable() { return isDebug; }
    public static boolean isEnabled() { return isDebug; }
    public static boolean isLogLevelAboveDebug() { return !isDebug; }
    public static boolean isRelease() { return !isDebug; }

    /** The calling thread's stack, one frame a line. */
    public static String getStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }
}
