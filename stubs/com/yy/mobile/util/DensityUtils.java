// Stand-in for the host's density helper (com.yy.mobile.util.DensityUtils): dp to whole pixels by
// the system's display density.
package com.yy.mobile.util;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp(dp);
    }
}
