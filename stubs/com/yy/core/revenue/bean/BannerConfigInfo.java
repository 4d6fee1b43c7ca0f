// Stand-in for the revenue core's BannerConfigInfo: a banner configuration entry (com.yy.core.revenue.bean.BannerConfigInfo).
package com.yy.core.revenue.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerConfigInfo {
    public List<BannerInfo> bannerInfoList = new ArrayList<>();
    /** Banner turn interval as the config gives it. */
    public int autoPlayTime;

    public int getAutoPlayTime() {
        return autoPlayTime;
    }

    public List<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    public void setBannerInfoList(List<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    @Override
    public String toString() {
        return "BannerConfigInfo{" + "bannerInfoList=" + bannerInfoList + "}";
    }
}
