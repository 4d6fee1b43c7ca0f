// Stand-in for the host app's size helper (com.yy.peiwan.util.DimensUtil): dp to whole pixels.
package com.yy.peiwan.util;

public class DimensUtil {
    public static int dp2px(int dp) {
        return (int) (dp * AppContexts.density() + 0.5f);
    }
}
