/*
 * Holds a wait list reply: a list of users plus the result and msg fields inherited from
 * BaseEntity. @Keep stops the shrinker from removing or renaming its members.
 */
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import userinfo.UserInfoService;

import ServiceLocator2.ServiceLocator;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.user.bean.DefaultUserProperties;
import com.yy.peiwan.util.MultiFlavorNickUtils;

import java.util.List;

@Keep
public class WaitListEntity extends BaseEntity {

    public List<User> data;

    /**
     * A non-static inner class, so each User instance belongs to an enclosing WaitListEntity.
     */
    @Keep
    public class User {
        public String getFlavorNick() {
            // The displayed nick is worked out by MultiFlavorNickUtils from uid, nickExt and the
            // deprecated nick together.
            return MultiFlavorNickUtils.INSTANCE.getNickExtWithUid(uid, nickExt, nick);
        }

        public String getUserAvatar() {
            // An empty or null avatar is replaced by the host's default avatar. If the user info
            // service or its default properties are missing, the original empty or null value is
            // returned.
            if (TextUtils.isEmpty(avatar)) {
                UserInfoService userInfoService = ServiceLocator.get(UserInfoService.class);
                DefaultUserProperties properties = null;
                if (userInfoService != null) {
                    properties = userInfoService.getDefaultUserPropertiesByHost();
                }
                if (properties != null) {
                    return properties.getDefaultAvatar();
                }
            }
            return avatar;
        }

        @Deprecated
        public String nick;
        @Deprecated
        public String avatar;

        public String uid;
        public String nickExt;
        public String role;
        public int gender;

        @Override
        public String toString() {
            return "User{" +
                    "uid='" + uid + '\'' +
                    ", nick='" + nick + '\'' +
                    ", nickExt='" + nickExt + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", role='" + role + '\'' +
                    ", gender=" + gender +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "WaitListEntity{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
