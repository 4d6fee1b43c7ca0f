/*
 * Reads channel-tree position and per-channel user attributes. getChannelLevel classifies a
 * ChannelInfo by its topSid and parentSid. getUserRole looks up the user's role for the current
 * sub, parent and top channel ids from the ChannelInfoProvider in ServiceLocator, and prefers the
 * most specific one found.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.Nullable;

import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;

public class ChannelRoleUtils {

    public static final int LEVEL_NONE         = -1;
    public static final int LEVEL_ROOT         = 0;
    public static final int LEVEL_TOP_CHILD    = 1;
    public static final int LEVEL_NESTED       = 2;

    /**
     * Checks run in order. Null or topSid 0 gives LEVEL_NONE, and parentSid 0 with the root flag
     * gives LEVEL_ROOT. parentSid equal to topSid gives LEVEL_TOP_CHILD, and anything else gives
     * LEVEL_NESTED. With topSid 100 and parentSid 100 the result is 1. With topSid 100, parentSid
     * 0 and no root flag, it falls through to LEVEL_NESTED.
     */
    public static int getChannelLevel(ChannelInfo channelInfo) {
        if (channelInfo == null || channelInfo.topSid == 0) {
            return LEVEL_NONE;
        }

        if (channelInfo.parentSid == 0l && channelInfo.isRootChannel) {
            return LEVEL_ROOT;
        }

        if (channelInfo.parentSid == channelInfo.topSid) {
            return LEVEL_TOP_CHILD;
        }

        return LEVEL_NESTED;
    }

    /**
     * 获取用户性别
     */
    public static int getGender(ChannelUserInfo userInfo) {
        // A null user reads as gender 0.
        if (userInfo== null) {
            return 0;
        }
        return userInfo.gender;
    }

    /**
     * 获取用户的某个频道身份
     */
    public static int getUserRole(@Nullable ChannelUserInfo info) {
        ChannelInfoProvider provider = ServiceLocator.get(ChannelInfoProvider.class);
        if (info == null || provider == null) {
            return 0;
        }

        // channelRolerMap must be non-null. The sub-channel role wins over the parent's, which
        // wins over the top channel's. 0 is returned when none of the three ids has an entry.
        Integer subChannelRole = info.channelRolerMap.get(provider.getCurrentSubSid());
        Integer channelRole = info.channelRolerMap.get(provider.getCurrentParentSid());
        Integer topChannelRole = info.channelRolerMap.get(provider.getCurrentTopSid());

        if (subChannelRole != null) {
            return subChannelRole;
        }
        if (channelRole != null ) {
            return channelRole;
        }
        if (topChannelRole != null) {
            return topChannelRole;
        }
        return 0;
    }
}
