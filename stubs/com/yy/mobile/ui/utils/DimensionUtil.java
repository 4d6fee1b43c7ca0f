// Stand-in for the host app's size helper (com.yy.mobile.ui.utils.DimensionUtil): dp to pixels.
package com.yy.mobile.ui.utils;

import android.content.Context;

public class DimensionUtil {
    public static int dp2px(Context context, float dp) {
        return DensityUtil2.dip2px(context, dp);
    }
}
