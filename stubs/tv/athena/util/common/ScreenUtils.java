// Stand-in for the athena screen helper (tv.athena.util.common.ScreenUtils): sizes from the real
// DisplayMetrics.
package tv.athena.util.common;

import android.content.res.Resources;

import com.yy.mobile.util.DisplayHelper;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return DisplayHelper.getInstance().getScreenWidth();
    }

    public static int getScreenHeight() {
        return DisplayHelper.getInstance().getScreenHeight();
    }

    /** The screen height including the navigation bar. */
    public static int getFullScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels + DisplayHelper.getNavigationbarHeight();
    }
}
