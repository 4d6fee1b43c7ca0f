// Stand-in for the home core's BannerResList: the home banners (com.yy.core.home.bean.BannerResList).
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerResList {
    public List<Object> list = new ArrayList<>();

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "BannerResList{" + "list=" + list + "}";
    }
}
