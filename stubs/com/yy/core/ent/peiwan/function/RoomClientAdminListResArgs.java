// Stand-in for the room client event RoomClientAdminListResArgs: the channel's admin list arrived (com.yy.core.ent.peiwan.function.RoomClientAdminListResArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientAdminListResArgs {
    public final Object adminList;
    public final Object resCode;
    public final Object context;

    public Object getAdminList() {
        return adminList;
    }

    public Object getResCode() {
        return resCode;
    }

    public Object getContext() {
        return context;
    }

    public RoomClientAdminListResArgs(Object adminList, Object resCode, Object context) {
        this.adminList = adminList;
        this.resCode = resCode;
        this.context = context;
    }

    @Override
    public String toString() {
        return "RoomClientAdminListResArgs{" + "adminList=" + adminList + ", " + "resCode=" + resCode + ", " + "context=" + context + "}";
    }
}
