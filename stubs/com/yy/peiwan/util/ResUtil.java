// Stand-in for the host app's resource helper (com.yy.peiwan.util.ResUtil).
package com.yy.peiwan.util;

public class ResUtil {
    public static int getColor(int colorRes) {
        return ColorUtil.getColor(colorRes);
    }
}
