// Stand-in for the host app's plug-in framework helper (com.yy.android.small.util.ReflectAccelerator): makes the
// activity use the given resources. The plug-in's resources are the app's in this build, so the activity already
// has them; nothing changes.
package com.yy.android.small.util;

import android.app.Activity;
import android.content.res.Resources;

public class ReflectAccelerator {
    public static void updateActivityResource(Activity activity, Resources resources) {
        // The activity's resources already are the app's; there is nothing to replace.
    }
}
