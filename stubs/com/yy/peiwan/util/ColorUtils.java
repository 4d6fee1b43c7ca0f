// Stand-in for the host app's colour helper com.yy.peiwan.util.ColorUtils: the ColorUtil work under
// the other names its callers use.
package com.yy.peiwan.util;

public class ColorUtils {
    public static int getColor(int colorRes) {
        return ColorUtil.getColor(colorRes);
    }

    public static int color(int colorRes) {
        return ColorUtil.getColor(colorRes);
    }

    public static int parse(String color) {
        return ColorUtil.parseColor(color);
    }
}
