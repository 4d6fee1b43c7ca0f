// Part of the host app's store stand-in (com.yy.mobile.dreamer.baseapi.model.store): the state the host
// keeps for the plug-in: the current channel (top and sub channel ids) and the headers its requests carry.
package com.yy.mobile.dreamer.baseapi.model.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DreamerState {
    private volatile long topSid;
    private volatile long subSid;
    private final Map<Object, String> yypHeaders = new ConcurrentHashMap<>();
    private final Map<String, String> httpHeaders = new ConcurrentHashMap<>();

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public long topSid() {
        return topSid;
    }

    public long subSid() {
        return subSid;
    }

    public long getSid() {
        return topSid;
    }

    public long getSsid() {
        return subSid;
    }

    public Map<Object, String> getYypHeaders() {
        return yypHeaders;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}
