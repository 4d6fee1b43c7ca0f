// Stand-in for the host SDKs' context holder (com.yy.mobile.ContextHelper): keeps the application
// context the SDK is started with.
package com.yy.mobile;

import android.content.Context;

public final class ContextHelper {
    private static volatile Context context;

    private ContextHelper() {
    }

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }

    public static void init(Context value) {
        setContext(value);
    }

    public static Context getContext() {
        return context;
    }
}
