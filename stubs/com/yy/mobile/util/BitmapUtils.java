// Stand-in for the host's bitmap helper (com.yy.mobile.util.BitmapUtils), on BitmapFactory.
package com.yy.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The decoded drawable resource, or null when it can't be decoded. */
    public static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
