// Stand-in for the host app's touch log helper (com.yy.peiwan.util.RateLimiter): a short text for a touch event.
package com.yy.peiwan.util;

import android.view.MotionEvent;

public class RateLimiter {
    public static String asString(MotionEvent event) {
        if (event == null) {
            return "null";
        }
        return MotionEvent.actionToString(event.getActionMasked()) + "(" + event.getX() + "," + event.getY() + ")";
    }
}
