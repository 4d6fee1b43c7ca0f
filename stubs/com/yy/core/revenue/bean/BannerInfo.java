// Stand-in for the revenue core's recharge banner (com.yy.core.revenue.bean.BannerInfo): the picture a
// recharge page shows and where a tap on it leads.
package com.yy.core.revenue.bean;

public class BannerInfo {
    public String imageUrl = "";
    public String jumpData = "";
    public int jumpType;

    @Override
    public String toString() {
        return "BannerInfo{imageUrl=" + imageUrl + ", jumpData=" + jumpData + ", jumpType=" + jumpType + "}";
    }
}
