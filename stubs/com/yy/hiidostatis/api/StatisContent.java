// Stand-in for the statistics SDK (com.yy.hiidostatis): analytics are not rebuilt; the fields of a statistics report.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
