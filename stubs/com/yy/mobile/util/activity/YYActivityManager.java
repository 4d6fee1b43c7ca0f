// Stand-in for the host's activity tracker (com.yy.mobile.util.activity.YYActivityManager): follows
// the application's activity lifecycle and knows the activity in front (currentActivity, kept
// while it is not finished; INSTANCE tells the same).
package com.yy.mobile.util.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import tv.athena.util.RuntimeInfo;

public final class YYActivityManager {
    /** The resumed activity, or the last one resumed; null once it is destroyed. */
    public static volatile Activity currentActivity;

    public static final Tracker INSTANCE = new Tracker();

    static {
        Context context = RuntimeInfo.appContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    private YYActivityManager() {
    }

    public static Activity getCurrentActivity() {
        return INSTANCE.getCurrentActivity();
    }

    public static final class Tracker implements Application.ActivityLifecycleCallbacks {
        private Tracker() {
        }

        public Activity getCurrentActivity() {
            Activity activity = currentActivity;
            return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
