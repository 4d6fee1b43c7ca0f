// Stand-in for the host's permission settings (com.yy.common.permission.PermissionConfig): the
// preference key of the user's "don't remind me again" answer.
package com.yy.common.permission;

public final class PermissionConfig {
    private PermissionConfig() {
    }

    public static String noRemindKey() {
        return "permission_no_remind";
    }
}
