// Stand-in for the host app's event proxy error logger (com.yy.mobile.sniper.ProxyErrorLogger): logs through
// SniperErrorReporter.
package com.yy.mobile.sniper;

public class ProxyErrorLogger {
    public static void onError(Object target, String method, Object event, Throwable error) {
        SniperErrorReporter.report(target, method, event, error);
    }
}
