// Stand-in for the room client event RoomClientUpdateMobileChannelInfoArgs: the mobile channel info changed (com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs).
package com.yy.core.ent.peiwan.function;

import com.yy.core.channel.MobileChannelInfo;

public class RoomClientUpdateMobileChannelInfoArgs {
    public final MobileChannelInfo info;

    public MobileChannelInfo getInfo() {
        return info;
    }

    public RoomClientUpdateMobileChannelInfoArgs(MobileChannelInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RoomClientUpdateMobileChannelInfoArgs{" + "info=" + info + "}";
    }
}
