// Stand-in for the host app's immersive mode compatibility helper (com.yy.immersion.ImmersionCompat): on screens that
// draw under the status bar, keeps the content below it.
package com.yy.immersion;

import android.app.Activity;
import android.view.View;

public class ImmersionCompat {
    public static boolean needsCompat(Activity activity) {
        return activity != null && Immersion.isEnabled();
    }

    public static void applyCompat(Activity activity) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(true);
            content.requestApplyInsets();
        }
    }
}
