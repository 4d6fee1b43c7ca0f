// Stand-in for the profile core's NobleConfig: a noble level's images (com.yy.core.profile.bean.NobleConfig).
package com.yy.core.profile.bean;

public class NobleConfig {
    public int level;
    public String bannerUrl = "";
    public String dynamicIconURL = "";
    /** The banner image's size, when the config gives one. */
    public Size bannerUrlSize;

    /** An image size in pixels. */
    public static class Size {
        public Integer width;
        public Integer height;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDynamicIconURL() {
        return dynamicIconURL;
    }

    public void setDynamicIconURL(String dynamicIconURL) {
        this.dynamicIconURL = dynamicIconURL;
    }

    @Override
    public String toString() {
        return "NobleConfig{" + "level=" + level + ", " + "bannerUrl=" + bannerUrl + ", " + "dynamicIconURL=" + dynamicIconURL + "}";
    }
}
