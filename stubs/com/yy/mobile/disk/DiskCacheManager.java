// Stand-in for the host's disk cache manager (com.yy.mobile.disk.DiskCacheManager): named LRU file
// caches (LruDiskCache) and a single background executor for disk work.
package com.yy.mobile.disk;

import com.yy.mobile.disk.cache.LruDiskCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DiskCacheManager {
    private static final Map<String, LruDiskCache> CACHES = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService DISK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "DiskCacheManager");
        thread.setDaemon(true);
        return thread;
    });

    private DiskCacheManager() {
    }

    public static void initialize() {
    }

    public static LruDiskCache createLruCache(String tag, long maxSize) {
        return CACHES.computeIfAbsent(tag, t -> new LruDiskCache(maxSize));
    }

    public static Map<String, LruDiskCache> getLruCacheMap() {
        return CACHES;
    }

    public static void setCurrentLruSize(String tag, long size) {
        createLruCache(tag, Long.MAX_VALUE).setCurSize(size);
    }

    public static void setLruMaxSize(String tag, long maxSize) {
        createLruCache(tag, maxSize).setMaxSize(maxSize);
    }

    /** Adds the file to the tag's cache (made without a cap if it is new). */
    public static void put(String tag, String path) {
        createLruCache(tag, Long.MAX_VALUE).put(path);
    }

    public static void touchFile(String tag, String path) {
        LruDiskCache cache = CACHES.get(tag);
        if (cache != null) {
            cache.touch(path);
        }
    }

    public static void postToDiskExecutor(Runnable task, long delayMillis) {
        if (task != null) {
            DISK.schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
        }
    }
}
