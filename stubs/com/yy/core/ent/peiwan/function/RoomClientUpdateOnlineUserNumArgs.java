// Stand-in for the room client event RoomClientUpdateOnlineUserNumArgs: the online user count changed (com.yy.core.ent.peiwan.function.RoomClientUpdateOnlineUserNumArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientUpdateOnlineUserNumArgs {
    public final long mOnlineCount;

    public long getMOnlineCount() {
        return mOnlineCount;
    }

    public RoomClientUpdateOnlineUserNumArgs(long mOnlineCount) {
        this.mOnlineCount = mOnlineCount;
    }

    @Override
    public String toString() {
        return "RoomClientUpdateOnlineUserNumArgs{" + "mOnlineCount=" + mOnlineCount + "}";
    }
}
