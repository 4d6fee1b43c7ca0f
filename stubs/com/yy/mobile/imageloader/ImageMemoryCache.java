// Stand-in for the host's drawable memory cache (com.yy.mobile.imageloader.ImageMemoryCache), the
// same cache as DrawableCache.
package com.yy.mobile.imageloader;

import android.graphics.drawable.BitmapDrawable;

public final class ImageMemoryCache {
    private ImageMemoryCache() {
    }

    public static BitmapDrawable getCachedDrawable(String key) {
        return DrawableCache.get(key);
    }

    public static void putCachedDrawable(String key, BitmapDrawable drawable) {
        DrawableCache.put(key, drawable);
    }
}
