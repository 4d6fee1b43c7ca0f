// Stand-in for the crash report SDK (com.yy.sdk.crashreport): crash reporting is not rebuilt; no native crash handler runs, so a dump request is only logged.
package com.yy.sdk.crashreport;

import android.util.Log;

public final class NativeDumpHelper {
    private NativeDumpHelper() {
    }

    public static void dump() {
        Log.i("NativeDumpHelper", "native dump requested");
    }
}
