// Stand-in for the host's disk manager (com.yy.mobile.disk.YYDiskMgr): flush trims every disk
// cache to its cap.
package com.yy.mobile.disk;

import com.yy.mobile.disk.cache.LruDiskCache;

public final class YYDiskMgr {
    private static final YYDiskMgr INSTANCE = new YYDiskMgr();

    private YYDiskMgr() {
    }

    public static YYDiskMgr getInstance() {
        return INSTANCE;
    }

    public void flush() {
        for (LruDiskCache cache : DiskCacheManager.getLruCacheMap().values()) {
            DiskCacheManager.postToDiskExecutor(cache::trim, 0L);
        }
    }
}
