/*
 * Holds one online user's profile: identity, avatar, age and role data, noble and honor grade
 * badges, and recently played games. getMediumAvatar picks one avatar URL from this data, and
 * toString dumps every field for logs.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import app.banner.UserNobleInfo;

import java.util.HashMap;
import java.util.List;

@Keep
public class OnlineUserInfo {

    /**
     * Keys into multiAvatars, one per avatar size. getMediumAvatar reads only the 100 and 144
     * entries.
     */
    public static final String AVATAR_HD_LOGO_60 = "hd_logo_60";
    public static final String AVATAR_HD_LOGO_100 = "hd_logo_100";
    public static final String AVATAR_HD_LOGO_144 = "hd_logo_144";
    public static final String AVATAR_HD_LOGO_640 = "hd_logo_640";

    public long uid; // 用户yuid
    public String nick; // 用户昵称
    @Deprecated
    public String avatar; // 用户头像
    public HashMap<String, String> multiAvatars; // 头像新结构

    public int age; // 年龄
    public String birthday; // 生日
    public int gender; // 性别
    public int role;  // 用户角色
    public List<RecentlyGameInfo> gameList; // 最玩游戏
    public UserNobleInfo nobleMsg;
    public String nobleIcon;// 贵族时，用户名前面的图标
    public boolean isManager = false;

    public String honorGradeIconLong;// 荣誉等级徽章，图片的url
    public int honorGradeLevel;// 荣誉等级等级
    public String honorGradeIcon;// 荣誉等级小logo

    /**
     * 省得去拼字段
     *
     * @return 中等尺寸头像
     */
    public String getMediumAvatar() {
        LogInjectManager.info("Inject_OnlineUserInfo", "getMediumAvatar");
        // The order of preference is hd_logo_100, then hd_logo_144, then the deprecated avatar
        // field, and TextUtils.isEmpty treats null and "" alike. For example, {hd_logo_100: "",
        // hd_logo_144: "b.jpg"} returns "b.jpg", while a null or empty map returns avatar, which
        // can itself be null.
        if (multiAvatars != null && multiAvatars.size() > 0) {
            String avatarUrl = multiAvatars.get(OnlineUserInfo.AVATAR_HD_LOGO_100);
            String avatarUrl1 = multiAvatars.get(OnlineUserInfo.AVATAR_HD_LOGO_144);
            if (!TextUtils.isEmpty(avatarUrl)) {
                return avatarUrl;
            }
            if (!TextUtils.isEmpty(avatarUrl1)) {
                return avatarUrl1;
            }
        }
        return avatar;
    }

    @Override
    public String toString() {
        return "OnlineUserInfo{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", multiAvatars=" + multiAvatars +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                ", role=" + role +
                ", gameList=" + gameList +
                ", nobleMsg=" + nobleMsg +
                ", nobleIcon='" + nobleIcon + '\'' +
                ", isManager=" + isManager +
                ", honorGradeIconLong=" + honorGradeIconLong +
                ", honorGradeLevel=" + honorGradeLevel +
                ", honorGradeIcon=" + honorGradeIcon +
                '}';
    }

    @Keep
    public static class RecentlyGameInfo {
        public int id;
        public String name;

        @Override
        public String toString() {
            return "RecentlyGameInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
