// Stand-in for the home core's RecommendExtInfoRequestParamEntity: which room's extra state to ask for (com.yy.core.home.bean.RecommendExtInfoRequestParamEntity).
package com.yy.core.home.bean;

public class RecommendExtInfoRequestParamEntity {
    public final long sid;
    public final long ssid;

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public RecommendExtInfoRequestParamEntity(long sid, long ssid) {
        this.sid = sid;
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        return "RecommendExtInfoRequestParamEntity{" + "sid=" + sid + ", " + "ssid=" + ssid + "}";
    }
}
