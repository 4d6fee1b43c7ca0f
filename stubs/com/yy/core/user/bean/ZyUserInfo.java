// Stand-in for the user core's ZyUserInfo: a user's profile as the user card shows it (com.yy.core.user.bean.ZyUserInfo).
package com.yy.core.user.bean;

import com.yy.core.user.api.UserLevel;
import com.yy.mobile.dreamer.medalconfig.bean.UserMedal;
import java.util.List;

public class ZyUserInfo {
    public long uid;
    /** The user's public number, shown on the wallet and user card. */
    public long yyno;
    public String nick = "";
    /** The nickname's decoration extension (JSON); empty for a plain nickname. */
    public String nickExt = "";
    public String avatar = "";
    public String mediumAvatar = "";
    public int gender;
    public int age;
    /** The star sign's display name; empty when unknown. */
    public String constellation = "";
    public UserLevel userLevel = UserLevel.Default;
    public String loveNickMedal = "";
    public String voiceNickMedal = "";
    /** The anchor-level (DraraTec) long icon, updated by the anchor experience broadcast. */
    public String draraTecIconLong = "";
    public int honorGradeLevel;
    public int useNewMedal;
    public List<UserMedal> userMedal;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    /** The nick under the YY host's flavor (nickExt), falling back to nick. */
    public String getYYNick() {
        return com.yy.peiwan.util.MultiFlavorNickUtils.INSTANCE.getNickExtWithUid(String.valueOf(uid), nickExt, nick, "1");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getUseNewMedal() {
        return useNewMedal;
    }

    public void setUseNewMedal(int useNewMedal) {
        this.useNewMedal = useNewMedal;
    }

    public List<UserMedal> getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(List<UserMedal> userMedal) {
        this.userMedal = userMedal;
    }

    @Override
    public String toString() {
        return "ZyUserInfo{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "mediumAvatar=" + mediumAvatar + ", " + "gender=" + gender + ", " + "userLevel=" + userLevel + ", " + "loveNickMedal=" + loveNickMedal + ", " + "voiceNickMedal=" + voiceNickMedal + ", " + "honorGradeLevel=" + honorGradeLevel + ", " + "useNewMedal=" + useNewMedal + ", " + "userMedal=" + userMedal + "}";
    }
}
