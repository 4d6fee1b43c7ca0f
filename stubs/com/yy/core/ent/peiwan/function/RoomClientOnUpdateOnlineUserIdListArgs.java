// Stand-in for the room client event RoomClientOnUpdateOnlineUserIdListArgs: a page of online user ids arrived for the request of the given context (com.yy.core.ent.peiwan.function.RoomClientOnUpdateOnlineUserIdListArgs).
package com.yy.core.ent.peiwan.function;

import java.util.List;

public class RoomClientOnUpdateOnlineUserIdListArgs {
    public final List<Long> onlineUidList;
    public final Object userInfos;
    public final String context;
    public final Object extra;

    public List<Long> getOnlineUidList() {
        return onlineUidList;
    }

    public Object getUserInfos() {
        return userInfos;
    }

    public String getContext() {
        return context;
    }

    public Object getExtra() {
        return extra;
    }

    public RoomClientOnUpdateOnlineUserIdListArgs(List<Long> onlineUidList, Object userInfos, String context, Object extra) {
        this.onlineUidList = onlineUidList;
        this.userInfos = userInfos;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "RoomClientOnUpdateOnlineUserIdListArgs{" + "onlineUidList=" + onlineUidList + ", " + "userInfos=" + userInfos + ", " + "context=" + context + ", " + "extra=" + extra + "}";
    }
}
