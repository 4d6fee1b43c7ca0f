// Stand-in for the room core's RoomSmallLiveInfo: a room's short live info (com.yy.core.room.bean.RoomSmallLiveInfo).
package com.yy.core.room.bean;

public class RoomSmallLiveInfo {
    public String background = "";
    public String mRoomName = "";
    public int templateId;
    public int roomType;
    public int pluginType;
    public int gameType;
    public long mASid;
    public long mTopSid;
    public long mSubSid;
    public String logo = "";
    public long mRoomId;
    public int roomClass;
    public long totalOnlineCount;
    public long volumeUid;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getMRoomName() {
        return mRoomName;
    }

    public void setMRoomName(String mRoomName) {
        this.mRoomName = mRoomName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public long getMASid() {
        return mASid;
    }

    public void setMASid(long mASid) {
        this.mASid = mASid;
    }

    public long getMTopSid() {
        return mTopSid;
    }

    public void setMTopSid(long mTopSid) {
        this.mTopSid = mTopSid;
    }

    public long getMSubSid() {
        return mSubSid;
    }

    public void setMSubSid(long mSubSid) {
        this.mSubSid = mSubSid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getMRoomId() {
        return mRoomId;
    }

    public void setMRoomId(long mRoomId) {
        this.mRoomId = mRoomId;
    }

    public int getRoomClass() {
        return roomClass;
    }

    public void setRoomClass(int roomClass) {
        this.roomClass = roomClass;
    }

    public long getTotalOnlineCount() {
        return totalOnlineCount;
    }

    public void setTotalOnlineCount(long totalOnlineCount) {
        this.totalOnlineCount = totalOnlineCount;
    }

    public long getVolumeUid() {
        return volumeUid;
    }

    public void setVolumeUid(long volumeUid) {
        this.volumeUid = volumeUid;
    }

    @Override
    public String toString() {
        return "RoomSmallLiveInfo{" + "background=" + background + ", " + "mRoomName=" + mRoomName + ", " + "templateId=" + templateId + ", " + "roomType=" + roomType + ", " + "pluginType=" + pluginType + ", " + "gameType=" + gameType + ", " + "mASid=" + mASid + ", " + "mTopSid=" + mTopSid + ", " + "mSubSid=" + mSubSid + ", " + "logo=" + logo + ", " + "mRoomId=" + mRoomId + ", " + "roomClass=" + roomClass + ", " + "totalOnlineCount=" + totalOnlineCount + ", " + "volumeUid=" + volumeUid + "}";
    }
}
