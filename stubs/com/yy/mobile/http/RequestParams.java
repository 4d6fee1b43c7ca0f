// Stand-in for the host's HTTP request parameters (com.yy.mobile.http.RequestParams): ordered
// name/value pairs sent as the query (or form body) of a request, and its cache policy.
package com.yy.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> values = new LinkedHashMap<>();
    private CacheController cacheController = new CacheController();

    public void put(String name, String value) {
        values.put(name, value == null ? "" : value);
    }

    public void add(String name, String value) {
        put(name, value);
    }

    public Map<String, String> getValues() {
        return values;
    }

    public CacheController getCacheController() {
        return cacheController;
    }

    public void setCacheController(CacheController cacheController) {
        this.cacheController = cacheController == null ? new CacheController() : cacheController;
    }
}
