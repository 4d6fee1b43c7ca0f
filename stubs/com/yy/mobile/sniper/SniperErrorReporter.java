// Stand-in for the host app's event handler error reporter (com.yy.mobile.sniper.SniperErrorReporter): logs an
// error that an event handler threw, with the handler's class, method and event.
package com.yy.mobile.sniper;

import android.util.Log;

public class SniperErrorReporter {
    private static final String TAG = "SniperErrorReporter";

    public static void report(Object target, String method, Object event, Throwable error) {
        String owner = target == null ? "null" : target.getClass().getName();
        Log.e(TAG, owner + "." + method + " failed on " + event, error);
    }

    public static void reportError(Object target, String method, Object event, Throwable error) {
        report(target, method, event, error);
    }

    public static void reportEventSubscriberError(Object target, String method, Object event, Throwable error) {
        report(target, method, event, error);
    }
}
