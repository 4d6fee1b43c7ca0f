// Stand-in for the room client event RoomClientOnKickInfoArgs: a user was kicked from a channel (com.yy.core.ent.peiwan.function.RoomClientOnKickInfoArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnKickInfoArgs {
    public final long sid;
    public final long uid;

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public RoomClientOnKickInfoArgs(long sid, long uid) {
        this.sid = sid;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RoomClientOnKickInfoArgs{" + "sid=" + sid + ", " + "uid=" + uid + "}";
    }
}
