// Stand-in for the host's dimension helper (com.yy.peiwan.util.DimenUtil): dp to pixels, by the
// display density of the given context or of the system.
package com.yy.peiwan.util;

import android.content.Context;
import android.content.res.Resources;

public final class DimenUtil {
    private DimenUtil() {
    }

    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
