// Stand-in for the host's log facade (com.yy.mobile.util.log.MLog): writes to android.util.Log
// as LogUtil does.
package com.yy.mobile.util.log;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void info(String tag, Object message, Object... args) {
        LogUtil.write(Log.INFO, tag, message, args);
    }

    public static void debug(String tag, Object message, Object... args) {
        LogUtil.write(Log.DEBUG, tag, message, args);
    }

    public static void warn(String tag, Object message, Object... args) {
        LogUtil.write(Log.WARN, tag, message, args);
    }

    public static void error(String tag, Object message, Object... args) {
        LogUtil.write(Log.ERROR, tag, message, args);
    }
}
