/*
 * Holds one mic user's profile and picks which nickname and avatar to show. getNick and getAvatar
 * first ask ConfigService whether audit mode is on, and if so return the audited copies. Otherwise
 * getAvatar uses the host's default avatar when avatarIndex is -1, and falls back to
 * getMediumAvatar in every other case. getMediumAvatar prefers the 100 entry of multiAvatars, then
 * the 144 entry, over the plain avatar field. Both services are looked up on every call and
 * nothing is cached.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import ConfigModule.ConfigService;

import userinfo.UserInfoService;

import ServiceLocator2.ServiceLocator;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yy.core.user.bean.DefaultUserProperties;
import com.yy.mobile.ui.game.entity.GameCardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
@Keep
public class MicUserInfo {

    /**
     * Keys into multiAvatars; of these, only the 100 and 144 keys are read in this class.
     */
    public static final String AVATAR_HD_LOGO_60 = "hd_logo_60";
    public static final String AVATAR_HD_LOGO_100 = "hd_logo_100";
    public static final String AVATAR_HD_LOGO_144 = "hd_logo_144";
    public static final String AVATAR_HD_LOGO_640 = "hd_logo_640";

    public long uid;
    /**
     * 兼容字段
     * 请勿使用，推荐使用getNick方法
     */
    @Deprecated()
    public String nick;
    public String nickAudited;


    /**
     * 兼容字段
     * 请勿使用，推荐使用getAvatar方法
     */
    @Deprecated()
    public String avatar;
    public String avatarAudited;

    public HashMap<String, String> multiAvatars;
    /**
     * The value -1 selects the host default avatar in getAvatar, but only when UserInfoService
     * returns non-null default properties.
     */
    public int avatarIndex;

    @Deprecated()
    public Map<String, DefaultUserProperties> defaultProperties;
    /**
     * 性别
     */
    public int gender;

    public long charm;


    public long userChannel;

    public GameCardInfo gameCardInfo;


    /**
     * 获取当前用户的头像，审核状态下返回审核头像，avatarIndex为-1时返回默认头像
     */
    public String getAvatar() {
        boolean isZWAudit = ServiceLocator.getBean(ConfigService.class).isZWAudit();
        if (isZWAudit) {
            return avatarAudited;
        }

        DefaultUserProperties defaultUserProperties = ServiceLocator.getBean(UserInfoService.class).getDefaultUserPropertiesByHost();
        // Example: with avatarIndex -1 and null default properties, the check fails and
        // getMediumAvatar still supplies the answer.
        if (-1 == avatarIndex && null != defaultUserProperties) {
            return defaultUserProperties.getDefaultAvatar();
        }
        return getMediumAvatar();
    }

    /**
     * 优先返回100的图片，其次144的图片，都没有时返回avatar
     */
    public String getMediumAvatar() {
        // TextUtils.isEmpty treats an empty string as missing, so {hd_logo_100:"",
        // hd_logo_144:"b"} yields "b". With neither entry usable, the raw avatar field is returned
        // even if it is null.
        if (multiAvatars != null && multiAvatars.size() > 0) {
            String avatar100 = multiAvatars.get(AVATAR_HD_LOGO_100);
            String avatar144 = multiAvatars.get(AVATAR_HD_LOGO_144);
            if (!TextUtils.isEmpty(avatar100)) {
                return avatar100;
            }

            if (!TextUtils.isEmpty(avatar144)) {
                return avatar144;
            }
        }

        return avatar;
    }

    public String getNick() {
        boolean isZWAudit = ServiceLocator.getBean(ConfigService.class).isZWAudit();
        if (isZWAudit) {
            return nickAudited;
        }
        return nick;
    }

    @Override
    public String toString() {
        // Prints the raw deprecated fields rather than the getter results, so the output does not
        // depend on audit mode.
        return "MicUserInfo{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", nickAudited='" + nickAudited + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarAudited='" + avatarAudited + '\'' +
                ", multiAvatars=" + multiAvatars +
                ", avatarIndex=" + avatarIndex +
                ", defaultProperties=" + defaultProperties +
                ", gender=" + gender +
                ", charm=" + charm +
                ", userChannel=" + userChannel +
                ", gameCardInfo=" + gameCardInfo +
                '}';
    }
}
