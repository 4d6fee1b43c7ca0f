// Stand-in for the host's system helper (com.yy.common.util.SystemHelper): brings the app's task
// back to the front.
package com.yy.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class SystemHelper {
    private SystemHelper() {
    }

    public static void setTopApp(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }
}
