// Stand-in for the home core's RecommendExtInfoEntity: extra state of a recommended room (com.yy.core.home.bean.RecommendExtInfoEntity).
package com.yy.core.home.bean;

public class RecommendExtInfoEntity {
    public long sid;
    public long ssid;
    public String templateId = "";
    public String background = "";
    public int gameType;
    public int business;
    public String mixStream = "";
    public boolean hasHost;
    /** The host on the room's first seat (0 when none). */
    public long uid;
    public boolean lock;
    public int roomClass;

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

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public String getMixStream() {
        return mixStream;
    }

    public void setMixStream(String mixStream) {
        this.mixStream = mixStream;
    }

    public boolean isHasHost() {
        return hasHost;
    }

    public void setHasHost(boolean hasHost) {
        this.hasHost = hasHost;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getRoomClass() {
        return roomClass;
    }

    public void setRoomClass(int roomClass) {
        this.roomClass = roomClass;
    }

    @Override
    public String toString() {
        return "RecommendExtInfoEntity{" + "sid=" + sid + ", " + "ssid=" + ssid + ", " + "templateId=" + templateId + ", " + "background=" + background + ", " + "gameType=" + gameType + ", " + "business=" + business + ", " + "mixStream=" + mixStream + ", " + "hasHost=" + hasHost + ", " + "lock=" + lock + ", " + "roomClass=" + roomClass + "}";
    }
}
