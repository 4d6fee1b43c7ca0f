// Stand-in for the core's RoleUtils (com.yy.core.utils): maps a channel role value to its
// MobileChannelRole (the highest role not above the value) and names it.
package com.yy.core.utils;

import com.yy.core.room.MobileChannelRole;

public final class RoleUtils {
    private RoleUtils() {
    }

    public static MobileChannelRole getRoleByValue(int value) {
        MobileChannelRole found = MobileChannelRole.JustVisitor;
        for (MobileChannelRole role : MobileChannelRole.values()) {
            if (role.getCurrentLoginUserRoleForSDK() <= value) {
                found = role;
            }
        }
        return found;
    }

    public static String getRoleName(int value) {
        return getRoleByValue(value).name();
    }
}
