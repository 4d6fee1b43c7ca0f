package com.yy.mobile.plugin.fennero.core.utils;

/**
 * The room role checks under the names the room core uses (see RolePermissionUtil for the roles).
 */
public final class RowTwoAction {

    private RowTwoAction() {
    }

    public static boolean isManager(int roomRole) {
        return RolePermissionUtil.isRoomManager(roomRole);
    }

    public static boolean isManagerAbove(int roomRole) {
        return RolePermissionUtil.isRoomManagerAbove(roomRole);
    }

    public static boolean isMember(int roomRole) {
        return RolePermissionUtil.isRoomMember(roomRole);
    }

    public static boolean isMemberAbove(int roomRole) {
        return RolePermissionUtil.isRoomMemberAbove(roomRole);
    }

    public static boolean isOwner(int roomRole) {
        return RolePermissionUtil.isRoomOwner(roomRole);
    }
}
