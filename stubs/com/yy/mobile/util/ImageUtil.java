// Stand-in for the host's image helper (com.yy.mobile.util.ImageUtil), as BitmapUtils.
package com.yy.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        return BitmapUtils.decodeResource(context, resId, options);
    }
}
