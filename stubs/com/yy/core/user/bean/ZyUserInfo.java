// Stand-in for the user core's ZyUserInfo: a user's profile as the user card shows it (com.yy.core.user.bean.ZyUserInfo).
package com.yy.core.user.bean;

import com.yy.core.user.api.UserLevel;

public class ZyUserInfo {
    public long uid;
    public long userId;
    public String nick = "";
    public String nickExtra = "";
    public String avatar = "";
    public String avatarUrl = "";
    public String mediumAvatar = "";
    public int gender;
    public UserLevel userLevel = UserLevel.Default;
    public String loveNickMedal = "";
    public String voiceNickMedal = "";
    public int honorGradeLevel;
    public int seatIndex;
    public String seatLabel = "";
    public boolean useNewMedal;
    public String userMedal = "";
    public String topRightMenu = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickExtra() {
        return nickExtra;
    }

    public void setNickExtra(String nickExtra) {
        this.nickExtra = nickExtra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMediumAvatar() {
        return mediumAvatar;
    }

    public void setMediumAvatar(String mediumAvatar) {
        this.mediumAvatar = mediumAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public String getLoveNickMedal() {
        return loveNickMedal;
    }

    public void setLoveNickMedal(String loveNickMedal) {
        this.loveNickMedal = loveNickMedal;
    }

    public String getVoiceNickMedal() {
        return voiceNickMedal;
    }

    public void setVoiceNickMedal(String voiceNickMedal) {
        this.voiceNickMedal = voiceNickMedal;
    }

    public int getHonorGradeLevel() {
        return honorGradeLevel;
    }

    public void setHonorGradeLevel(int honorGradeLevel) {
        this.honorGradeLevel = honorGradeLevel;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    public void setSeatLabel(String seatLabel) {
        this.seatLabel = seatLabel;
    }

    public boolean isUseNewMedal() {
        return useNewMedal;
    }

    public void setUseNewMedal(boolean useNewMedal) {
        this.useNewMedal = useNewMedal;
    }

    public String getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    public String getTopRightMenu() {
        return topRightMenu;
    }

    public void setTopRightMenu(String topRightMenu) {
        this.topRightMenu = topRightMenu;
    }

    @Override
    public String toString() {
        return "ZyUserInfo{" + "uid=" + uid + ", " + "userId=" + userId + ", " + "nick=" + nick + ", " + "nickExtra=" + nickExtra + ", " + "avatar=" + avatar + ", " + "avatarUrl=" + avatarUrl + ", " + "mediumAvatar=" + mediumAvatar + ", " + "gender=" + gender + ", " + "userLevel=" + userLevel + ", " + "loveNickMedal=" + loveNickMedal + ", " + "voiceNickMedal=" + voiceNickMedal + ", " + "honorGradeLevel=" + honorGradeLevel + ", " + "seatIndex=" + seatIndex + ", " + "seatLabel=" + seatLabel + ", " + "useNewMedal=" + useNewMedal + ", " + "userMedal=" + userMedal + ", " + "topRightMenu=" + topRightMenu + "}";
    }
}
