// Stand-in for the host app's colour helper (com.yy.peiwan.util.ColorUtil): parses colour strings and
// reads colour resources.
package com.yy.peiwan.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    public static final ColorUtil INSTANCE = new ColorUtil();

    /** Parses "#RRGGBB" / "#AARRGGBB" (the '#' may be left out); an unreadable colour gives 0. */
    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    public static int parseColor(Object color) {
        return parseColor(color == null ? null : color.toString(), 0);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** A colour given as text is parsed. */
    public static int getColor(String color) {
        return parseColor(color, 0);
    }

    public static int getColor(int colorRes) {
        Context context = AppContexts.get();
        return context == null ? 0 : context.getResources().getColor(colorRes, context.getTheme());
    }
}
