// Stand-in for the host's activity check (com.yy.mobile.util.activity.ActivityValidator): a
// context is valid unless it is (or wraps) a finishing or destroyed activity.
package com.yy.mobile.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityValidator {
    private ActivityValidator() {
    }

    public static boolean isValid(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
