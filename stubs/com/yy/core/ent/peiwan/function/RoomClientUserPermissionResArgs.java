// Stand-in for the room client event RoomClientUserPermissionResArgs: a user's permissions were answered (com.yy.core.ent.peiwan.function.RoomClientUserPermissionResArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientUserPermissionResArgs {
    public final long uid;
    public final Object resCode;
    public final String message;

    public long getUid() {
        return uid;
    }

    public Object getResCode() {
        return resCode;
    }

    public String getMessage() {
        return message;
    }

    public RoomClientUserPermissionResArgs(long uid, Object resCode, String message) {
        this.uid = uid;
        this.resCode = resCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RoomClientUserPermissionResArgs{" + "uid=" + uid + ", " + "resCode=" + resCode + ", " + "message=" + message + "}";
    }
}
