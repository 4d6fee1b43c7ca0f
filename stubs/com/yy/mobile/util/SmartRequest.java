// Stand-in for the host's span sizing helper (com.yy.mobile.util.SmartRequest): dp to pixels, as
// the screen helper converts them.
package com.yy.mobile.util;

import android.content.Context;

import com.yy.peiwan.util.ScreenUtil;

public final class SmartRequest {
    private SmartRequest() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtil.dpToPx(context, dp);
    }
}
