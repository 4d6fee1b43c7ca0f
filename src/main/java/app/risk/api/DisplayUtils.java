package app.risk.api;

import android.content.Context;

/** Converts the risk views' sizes from dp to pixels on the device's screen density. */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
