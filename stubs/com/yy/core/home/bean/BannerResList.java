// Stand-in for the home core's BannerResList: one banner of the side bar: its image and where it leads (com.yy.core.home.bean.BannerResList).
package com.yy.core.home.bean;

public class BannerResList {
    public long id;
    public String imageUrl = "";
    public String jumpPosition = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpPosition() {
        return jumpPosition;
    }

    public void setJumpPosition(String jumpPosition) {
        this.jumpPosition = jumpPosition;
    }

    @Override
    public String toString() {
        return "BannerResList{" + "id=" + id + ", " + "imageUrl=" + imageUrl + ", " + "jumpPosition=" + jumpPosition + "}";
    }
}
