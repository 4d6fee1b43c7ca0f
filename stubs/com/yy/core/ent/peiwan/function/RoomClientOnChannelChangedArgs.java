// Stand-in for the room client event RoomClientOnChannelChangedArgs: the current channel changed (com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs).
package com.yy.core.ent.peiwan.function;

import com.garvato.core.channel.ChannelInfo;

public class RoomClientOnChannelChangedArgs {
    public final ChannelInfo mCurChannelInfo;

    public ChannelInfo getMCurChannelInfo() {
        return mCurChannelInfo;
    }

    public RoomClientOnChannelChangedArgs(ChannelInfo mCurChannelInfo) {
        this.mCurChannelInfo = mCurChannelInfo;
    }

    @Override
    public String toString() {
        return "RoomClientOnChannelChangedArgs{" + "mCurChannelInfo=" + mCurChannelInfo + "}";
    }
}
