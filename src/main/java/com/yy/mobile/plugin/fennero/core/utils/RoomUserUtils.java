package com.yy.mobile.plugin.fennero.core.utils;

import androidx.annotation.Nullable;

import com.yy.core.channel.basechannel.ChannelUserInfo;

/**
 * Roles of the users of the current channel.
 */
public final class RoomUserUtils {
    private RoomUserUtils() {
    }

    /** The user's role in the current channel (sub channel first, then parent and top); 0 when none. */
    public static int getRole(@Nullable ChannelUserInfo userInfo) {
        return ChannelRoleUtils.getUserRole(userInfo);
    }
}
