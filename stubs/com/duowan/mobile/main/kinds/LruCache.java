// Stand-in for the host app's LRU cache (com.duowan.mobile.main.kinds.LruCache): Android's LruCache.
package com.duowan.mobile.main.kinds;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
