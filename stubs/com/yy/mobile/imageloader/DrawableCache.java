// Stand-in for the host's drawable memory cache (com.yy.mobile.imageloader.DrawableCache): bitmap
// drawables by key in an LRU of an eighth of the heap, counted in bitmap bytes.
package com.yy.mobile.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

public final class DrawableCache {
    private static final LruCache<String, BitmapDrawable> CACHE =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap() == null ? 1 : Math.max(1, value.getBitmap().getByteCount());
                }
            };

    private DrawableCache() {
    }

    public static BitmapDrawable get(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void put(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            CACHE.put(key, drawable);
        }
    }
}
