// Stand-in for the permission utilities (com.yy.core.permissionutils): answers a permission request
// from what the system has granted. The system's request dialog is not rebuilt: a permission not
// granted yet counts as denied.
package com.yy.core.permissionutils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {

    private fun granted(context: Context, permission: String): Boolean =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** The record-audio permission: granted, denied (the rationale is not shown). */
    @JvmStatic
    fun requestPermission(activity: Activity, granted: Runnable, denied: Runnable, rationale: Runnable) {
        if (granted(activity, Manifest.permission.RECORD_AUDIO)) granted.run() else denied.run()
    }

    /** The camera permission. */
    @JvmStatic
    fun requestOnePermission(activity: Activity, granted: () -> Unit, denied: () -> Unit, rationale: () -> Unit) {
        if (granted(activity, Manifest.permission.CAMERA)) granted() else denied()
    }

    /** The record-audio permission. */
    @JvmStatic
    fun requestAudioPermission(context: Context, granted: () -> Unit, denied: () -> Unit) {
        if (granted(context, Manifest.permission.RECORD_AUDIO)) granted() else denied()
    }
}
