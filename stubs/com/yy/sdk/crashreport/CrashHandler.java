// Stand-in for the crash report SDK (com.yy.sdk.crashreport): crash reporting is not rebuilt; the memory map record is written to the log.
package com.yy.sdk.crashreport;

import android.util.Log;

public final class CrashHandler {
    private CrashHandler() {
    }

    public static void recordMapsInfo() {
        Log.i("CrashHandler", "maps info: vss=" + com.yy.sdk.crashreport.util.MemFdInfoUtil.getVssSize());
    }
}
