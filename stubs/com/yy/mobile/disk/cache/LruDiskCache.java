// Stand-in for the host's disk LRU (com.yy.mobile.disk.cache.LruDiskCache): the files of one cache
// in least-recently-used order; when their size passes the cap, the oldest files are deleted.
package com.yy.mobile.disk.cache;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruDiskCache {
    private final LinkedHashMap<String, Long> files = new LinkedHashMap<>(16, 0.75f, true);
    private long maxSize;
    private long curSize;

    public LruDiskCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized long getCurSize() {
        return curSize;
    }

    public synchronized void setCurSize(long size) {
        curSize = size;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /** Sets the cap and deletes the oldest files until the cache fits it. */
    public synchronized void setMaxSize(long size) {
        maxSize = size;
        trim();
    }

    public synchronized void put(String path) {
        File file = new File(path);
        Long old = files.put(path, file.length());
        curSize += file.length() - (old == null ? 0L : old);
        trim();
    }

    /** Marks the file as just used. */
    public synchronized void touch(String path) {
        if (files.get(path) != null) {
            new File(path).setLastModified(System.currentTimeMillis());
        }
    }

    public synchronized void trim() {
        Iterator<Map.Entry<String, Long>> oldest = files.entrySet().iterator();
        while (curSize > maxSize && oldest.hasNext()) {
            Map.Entry<String, Long> entry = oldest.next();
            new File(entry.getKey()).delete();
            curSize -= entry.getValue();
            oldest.remove();
        }
        if (files.isEmpty()) {
            curSize = Math.max(0L, curSize);
        }
    }
}
