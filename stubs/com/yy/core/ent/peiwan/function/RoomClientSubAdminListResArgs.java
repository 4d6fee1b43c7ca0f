// Stand-in for the room client event RoomClientSubAdminListResArgs: the admin list of a sub channel arrived (com.yy.core.ent.peiwan.function.RoomClientSubAdminListResArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientSubAdminListResArgs {
    public final long sid;
    public final Object adminMap;
    public final Object context;

    public long getSid() {
        return sid;
    }

    public Object getAdminMap() {
        return adminMap;
    }

    public Object getContext() {
        return context;
    }

    public RoomClientSubAdminListResArgs(long sid, Object adminMap, Object context) {
        this.sid = sid;
        this.adminMap = adminMap;
        this.context = context;
    }

    @Override
    public String toString() {
        return "RoomClientSubAdminListResArgs{" + "sid=" + sid + ", " + "adminMap=" + adminMap + ", " + "context=" + context + "}";
    }
}
