// Stand-in for the host's bitmap decoder (com.yy.mobile.imageloader.BitmapDecoder), on
// BitmapFactory; a failed decode gives null.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    public static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options options) {
        try {
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
