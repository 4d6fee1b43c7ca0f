// Stand-in for the host's log-injection runtime (com.baidu.yy.mobile.pandora.base.LogInjectManager):
// the injected calls log the method name and its arguments to android.util.Log.
package com.baidu.yy.mobile.pandora.base;

import android.util.Log;

import java.util.Arrays;

public final class LogInjectManager {
    private LogInjectManager() {
    }

    public static void info(String tag, Object... args) {
        Log.i(tag, Arrays.deepToString(args));
    }
}
