/*
 * Implemented elsewhere and fetched through Factory.get, which reads the role API that ApiManager
 * holds.
 */
package com.duowan.mobile.basemedia.api.channel;

import androidx.collection.LongSparseArray;

import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.mobile.util.DontProguardClass;

/** The roles of the users in the current channel: admins, owner, VP, police, and role changes. */
@DontProguardClass
public interface ChannelRoleApi {

    AdminInfo getChannelAdminRoles(long uid);

    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo();

    boolean isChannelOW();

    boolean isChannelVP();

    boolean isChannelPOLICE();

    boolean getMicisMulMic();

    boolean getMicisMulMicaccept();

    void reqSubChannelAdminList(long topSid, long subSid);

    void setUserChannelRoler(long topSid, long subSid, long userId, int role, int channelLevel);

    @DontProguardClass
    class Factory {
        public static ChannelRoleApi get() {
            // Throws IllegalStateException until setChannelRoleApi has run; nothing is cached
            // here, so the next get sees a later set.
            return ApiManager.INSTANCE.getChannelRoleApi();
        }
    }
}
