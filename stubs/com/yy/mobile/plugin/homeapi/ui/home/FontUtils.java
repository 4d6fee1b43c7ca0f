// Stand-in for the host app's font helper (com.yy.mobile.plugin.homeapi.ui.home.FontUtils): the typeface of each font
// kind.
package com.yy.mobile.plugin.homeapi.ui.home;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    public enum FontType {
        YYNumber
    }

    /** The number face is the bold system face. */
    public static Typeface getTypeface(Context context, FontType type) {
        return Typeface.DEFAULT_BOLD;
    }
}
