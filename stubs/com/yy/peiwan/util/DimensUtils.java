// Stand-in for the host app's size helper (com.yy.peiwan.util.DimensUtils): dp to pixels.
package com.yy.peiwan.util;

import android.content.Context;

public class DimensUtils {
    public static float dpToPx(int dp) {
        return dp * AppContexts.density();
    }

    public static int dip2px(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : AppContexts.density();
        return (int) (dp * density + 0.5f);
    }
}
