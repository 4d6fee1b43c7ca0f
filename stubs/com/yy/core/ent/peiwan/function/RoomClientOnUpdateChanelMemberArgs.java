// Stand-in for the room client event RoomClientOnUpdateChanelMemberArgs: a member's role changed (com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs).
package com.yy.core.ent.peiwan.function;

public class RoomClientOnUpdateChanelMemberArgs {
    public final Object roleChange;
    public final boolean isUpdateMyRole;

    public Object getRoleChange() {
        return roleChange;
    }

    public boolean isUpdateMyRole() {
        return isUpdateMyRole;
    }

    public RoomClientOnUpdateChanelMemberArgs(Object roleChange, boolean isUpdateMyRole) {
        this.roleChange = roleChange;
        this.isUpdateMyRole = isUpdateMyRole;
    }

    @Override
    public String toString() {
        return "RoomClientOnUpdateChanelMemberArgs{" + "roleChange=" + roleChange + ", " + "isUpdateMyRole=" + isUpdateMyRole + "}";
    }
}
