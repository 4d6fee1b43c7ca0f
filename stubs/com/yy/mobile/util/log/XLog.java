// Stand-in for the host's log facade (com.yy.mobile.util.log.XLog): writes to android.util.Log
// as LogUtil does.
package com.yy.mobile.util.log;

import android.util.Log;

public final class XLog {
    private XLog() {
    }

    public static void debug(String tag, Object message, Object... args) {
        LogUtil.write(Log.DEBUG, tag, message, args);
    }
}
