// Stand-in for the core's MaxSizeHashMap (com.yy.core.utils): a map that keeps at most the given
// number of entries, dropping the oldest inserted first.
package com.yy.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public MaxSizeHashMap(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
