// Stand-in for the host's drawable memory cache (com.yy.mobile.imageloader.ImageDrawableCache), the
// same cache as DrawableCache.
package com.yy.mobile.imageloader;

import android.graphics.drawable.BitmapDrawable;

public final class ImageDrawableCache {
    private ImageDrawableCache() {
    }

    public static BitmapDrawable get(String key) {
        return DrawableCache.get(key);
    }

    public static void put(String key, BitmapDrawable drawable) {
        DrawableCache.put(key, drawable);
    }
}
