// Stand-in for AndPermission (com.yanzhenjie.permission): the permission checks under the shrunk
// names that some first-commit files call (__j: a context holds the permissions; __l: the same for a
// fragment's context).
package com.yanzhenjie.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class __1 {
    private __1() {
    }

    public static boolean __j(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean __l(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static boolean __l(Fragment fragment, String... permissions) {
        return AndPermission.hasPermissions(fragment, permissions);
    }
}
