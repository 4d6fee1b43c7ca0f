// Stand-in for the host app's permission dialog (com.yy.mobile.policy.dialog.PermissionDialogHelper): runs the action
// when the permissions are granted; otherwise explains why with the message, asks for them, and runs the refusal
// action (the user can try again once they are granted).
package com.yy.mobile.policy.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionDialogHelper {
    private const val REQUEST_CODE = 0x5150

    @JvmStatic
    fun showPermissionDialog(
        activity: Activity,
        message: String?,
        permissions: Array<String>,
        block: Runnable?,
        forbid: Runnable?,
        settings: Runnable?
    ) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            block?.run()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(message ?: "")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
                forbid?.run()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> forbid?.run() }
            .show()
    }
}
