// Stand-in for the host app's font helper (com.yy.peiwan.util.FontUtil): the typeface of each FontType.
package com.yy.peiwan.util;

import android.graphics.Typeface;

import com.yy.peiwan.item.FontType;

public class FontUtil {
    public static Typeface getTypeface(FontType type) {
        return type == FontType.Bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }
}
