// Part of the host app's utility stand-ins (com.yy.peiwan.util): finds the application context for the
// utilities that read resources, from the activity tracker or else from the running process.
package com.yy.peiwan.util;

import android.app.Activity;
import android.content.Context;

final class AppContexts {
    private AppContexts() {
    }

    static Context get() {
        Activity activity = GlobleActivityManager.getCurrentActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            return (Context) thread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static float density() {
        Context context = get();
        if (context != null) {
            return context.getResources().getDisplayMetrics().density;
        }
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}
