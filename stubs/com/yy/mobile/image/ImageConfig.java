// Stand-in for the host's image decode options (com.yy.mobile.image.ImageConfig): ARGB_8888 bitmaps, not
// scaled beyond the resource density.
package com.yy.mobile.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageConfig {
    private ImageConfig() {
    }

    public static BitmapFactory.Options defaultConfig() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
