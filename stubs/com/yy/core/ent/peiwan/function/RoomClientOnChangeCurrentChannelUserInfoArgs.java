// Stand-in for the room client event RoomClientOnChangeCurrentChannelUserInfoArgs: the signed-in user's channel info changed (com.yy.core.ent.peiwan.function.RoomClientOnChangeCurrentChannelUserInfoArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnChangeCurrentChannelUserInfoArgs {
    public final Object userInfo;
    public final Object extra;

    public Object getUserInfo() {
        return userInfo;
    }

    public Object getExtra() {
        return extra;
    }

    public RoomClientOnChangeCurrentChannelUserInfoArgs(Object userInfo, Object extra) {
        this.userInfo = userInfo;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "RoomClientOnChangeCurrentChannelUserInfoArgs{" + "userInfo=" + userInfo + ", " + "extra=" + extra + "}";
    }
}
