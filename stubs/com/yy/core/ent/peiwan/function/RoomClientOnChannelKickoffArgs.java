// Stand-in for the room client event RoomClientOnChannelKickoffArgs: the user was kicked out of the channel; et is the SDK's kick-off event (com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnChannelKickoffArgs {
    public final Object et;

    /** The kick-off event, as the type the reader expects. */
    @SuppressWarnings("unchecked")
    public <T> T getEt() {
        return (T) et;
    }

    public RoomClientOnChannelKickoffArgs(Object et) {
        this.et = et;
    }

    @Override
    public String toString() {
        return "RoomClientOnChannelKickoffArgs{" + "et=" + et + "}";
    }
}
