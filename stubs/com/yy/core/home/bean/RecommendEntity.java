// Stand-in for the home core's RecommendEntity (com.yy.core.home.bean): a page of recommended rooms
// and its banners.
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendEntity {
    public int id;
    public List<RecommendItem> list = new ArrayList<>();
    public List<BannerGroup> banner = new ArrayList<>();

    /** One banner slot and the banners it rotates. */
    public static class BannerGroup {
        public List<BannerResList> list = new ArrayList<>();

        @Override
        public String toString() {
            return "BannerGroup{list=" + list + "}";
        }
    }

    @Override
    public String toString() {
        return "RecommendEntity{id=" + id + ", list=" + list + ", banner=" + banner + "}";
    }
}
