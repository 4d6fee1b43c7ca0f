// Stand-in for the room client event RoomClientUpdateCurLoginUserRoleArgs: the signed-in user's role changed (com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs).
package com.yy.core.ent.peiwan.function;

import com.yy.core.room.MobileChannelRole;

public class RoomClientUpdateCurLoginUserRoleArgs {
    public final MobileChannelRole mRole;

    public MobileChannelRole getMRole() {
        return mRole;
    }

    public RoomClientUpdateCurLoginUserRoleArgs(MobileChannelRole mRole) {
        this.mRole = mRole;
    }

    @Override
    public String toString() {
        return "RoomClientUpdateCurLoginUserRoleArgs{" + "mRole=" + mRole + "}";
    }
}
