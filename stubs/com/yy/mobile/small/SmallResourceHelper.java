// Stand-in for the host's plug-in resources (com.yy.mobile.small.SmallResourceHelper): the plug-in
// is built into the app here, so the activity's own resources serve it.
package com.yy.mobile.small;

import android.app.Activity;
import android.content.res.Resources;

public final class SmallResourceHelper {
    private SmallResourceHelper() {
    }

    public static Resources wrapResources(Activity activity, Resources resources) {
        return resources;
    }
}
