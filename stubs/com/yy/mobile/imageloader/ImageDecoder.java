// Stand-in for the host's image decoder (com.yy.mobile.imageloader.ImageDecoder), as BitmapDecoder.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageDecoder {
    private ImageDecoder() {
    }

    public static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        return BitmapDecoder.decodeResource(context, resId, options);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapDecoder.decodeFile(path, options);
    }

    public static Bitmap decodeByteArray(byte[] bytes, BitmapFactory.Options options) {
        return BitmapDecoder.decodeBytes(bytes, options);
    }
}
