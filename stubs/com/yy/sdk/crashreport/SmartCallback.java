// Stand-in for the crash-report SDK's switch under the name SmartCallback (com.yy.sdk.crashreport):
// keeps whether reporting is on; reports are kept in memory and never sent (see CrashReporter).
package com.yy.sdk.crashreport;

public final class SmartCallback {
    private static volatile boolean enabled;

    private SmartCallback() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
