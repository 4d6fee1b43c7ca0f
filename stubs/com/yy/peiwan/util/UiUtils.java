// Stand-in for the host app's UI helper (com.yy.peiwan.util.UiUtils): dp to pixels.
package com.yy.peiwan.util;

public class UiUtils {
    public static float dpToPx(int dp) {
        return dp * AppContexts.density();
    }
}
