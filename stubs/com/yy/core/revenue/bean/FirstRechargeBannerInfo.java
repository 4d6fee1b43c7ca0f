// Stand-in for the revenue core's FirstRechargeBannerInfo: the first-recharge banner (com.yy.core.revenue.bean.FirstRechargeBannerInfo).
package com.yy.core.revenue.bean;

import java.util.ArrayList;
import java.util.List;

public class FirstRechargeBannerInfo {
    public List<Object> confList = new ArrayList<>();
    public String bannerLink = "";
    public int jumpType;

    public List<Object> getConfList() {
        return confList;
    }

    public void setConfList(List<Object> confList) {
        this.confList = confList;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    public String toString() {
        return "FirstRechargeBannerInfo{" + "confList=" + confList + ", " + "bannerLink=" + bannerLink + ", " + "jumpType=" + jumpType + "}";
    }
}
