// Stand-in for the crash report SDK (com.yy.sdk.crashreport): crash reporting is not rebuilt; reports are kept in memory and logged, never sent.
package com.yy.sdk.crashreport;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CrashReporter {
    private static final List<String> reports = new ArrayList<>();

    private CrashReporter() {
    }

    public static synchronized void reportCrash(CrashInfo.CrashType type, String stack, int flags) {
        reports.add(type + ": " + stack);
        Log.w("CrashReporter", type + " " + stack);
    }

    public static void reportException(CrashInfo.CrashType type, String stack, int flags) {
        reportCrash(type, stack, flags);
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
