// Stand-in for the room client event RoomClientOnRequestJoinChannelArgs: a join finished, with the joined channel, or with the error that stopped it (com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs).
package com.yy.core.ent.peiwan.function;

import com.garvato.core.channel.ChannelInfo;

public class RoomClientOnRequestJoinChannelArgs {
    public final ChannelInfo channelInfo;
    public final Object error;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public Object getError() {
        return error;
    }

    public RoomClientOnRequestJoinChannelArgs(ChannelInfo channelInfo, Object error) {
        this.channelInfo = channelInfo;
        this.error = error;
    }

    @Override
    public String toString() {
        return "RoomClientOnRequestJoinChannelArgs{" + "channelInfo=" + channelInfo + ", " + "error=" + error + "}";
    }
}
