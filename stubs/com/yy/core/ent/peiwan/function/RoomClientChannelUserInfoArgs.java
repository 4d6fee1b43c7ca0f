// Stand-in for the room client event RoomClientChannelUserInfoArgs: channel users' info arrived (com.yy.core.ent.peiwan.function.RoomClientChannelUserInfoArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientChannelUserInfoArgs {
    public final Object userInfoList;
    public final Object context;

    public Object getUserInfoList() {
        return userInfoList;
    }

    public Object getContext() {
        return context;
    }

    public RoomClientChannelUserInfoArgs(Object userInfoList, Object context) {
        this.userInfoList = userInfoList;
        this.context = context;
    }

    @Override
    public String toString() {
        return "RoomClientChannelUserInfoArgs{" + "userInfoList=" + userInfoList + ", " + "context=" + context + "}";
    }
}
