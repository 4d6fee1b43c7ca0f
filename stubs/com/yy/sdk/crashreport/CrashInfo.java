// Stand-in for the crash report SDK (com.yy.sdk.crashreport): crash reporting is not rebuilt; the crash kinds.
package com.yy.sdk.crashreport;

public class CrashInfo {
    public enum CrashType {
        CrashTypeJavaError,
        CrashTypeNativeError,
        CrashTypeANR
    }
}
