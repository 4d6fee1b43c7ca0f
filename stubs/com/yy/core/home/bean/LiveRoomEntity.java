// Stand-in for the home core's LiveRoomEntity: a live room in a list (com.yy.core.home.bean.LiveRoomEntity).
package com.yy.core.home.bean;

public class LiveRoomEntity {
    public long sid;
    public long ssid;
    public String title;
    public String icon;
    public long liveUserId;
    public long popularity;
    public String templateId;
    public int roomType;
    public int attributesStatus;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getSsid() {
        return ssid;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getAttributesStatus() {
        return attributesStatus;
    }

    public void setAttributesStatus(int attributesStatus) {
        this.attributesStatus = attributesStatus;
    }

    @Override
    public String toString() {
        return "LiveRoomEntity{" + "sid=" + sid + ", " + "ssid=" + ssid + ", " + "title=" + title + ", " + "icon=" + icon + ", " + "liveUserId=" + liveUserId + ", " + "popularity=" + popularity + ", " + "templateId=" + templateId + ", " + "roomType=" + roomType + ", " + "attributesStatus=" + attributesStatus + "}";
    }
}
