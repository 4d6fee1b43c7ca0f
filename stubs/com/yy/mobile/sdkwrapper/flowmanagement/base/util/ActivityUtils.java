// Stand-in for the stream SDK wrapper's activity checks (com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils;
// also imported from com.yy.mobile.util and util): whether an activity can still be shown on, and
// the fragment activity a context belongs to.
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return isActivityValid(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityValid(activity);
    }

    /** The fragment activity the context belongs to, unwrapping context wrappers; null when none. */
    public static FragmentActivity toFragmentActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
