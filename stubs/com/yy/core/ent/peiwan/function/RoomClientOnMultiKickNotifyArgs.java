// Stand-in for the room client event RoomClientOnMultiKickNotifyArgs: the user was signed in elsewhere and left the channel (com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnMultiKickNotifyArgs {
    public final String reason;

    public String getReason() {
        return reason;
    }

    public RoomClientOnMultiKickNotifyArgs(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "RoomClientOnMultiKickNotifyArgs{" + "reason=" + reason + "}";
    }
}
