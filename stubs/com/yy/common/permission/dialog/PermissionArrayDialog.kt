// Stand-in for the host's permission list dialog (com.yy.common.permission.dialog): asks for the
// listed permissions (through PermissionHelper's headless request fragment) and reports which were
// granted and which were denied.
package com.yy.common.permission.dialog

import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.yy.common.permission.PermissionHelper

/** One entry of the dialog: the Android permission it asks for. */
interface PermissionEntry {
    val permission: String
}

/** The answer of the dialog: the permissions granted and those denied. */
class PermissionResult(val granted: List<String>, val denied: List<String>) {
    val allGranted: Boolean
        get() = denied.isEmpty()

    override fun toString(): String = "PermissionResult(granted=$granted, denied=$denied)"
}

/** Told once, when the user has answered the dialog. */
interface PermissionResultListener {
    fun onResult(event: PermissionResult)
}

class PermissionArrayDialog(private val activity: Activity) {

    /** Asks for the entries' permissions the app does not hold yet, then tells the listener. */
    fun show(items: List<PermissionEntry>, listener: PermissionResultListener) {
        val permissions = items.map { it.permission }.distinct()
        val missing = permissions.filter { !isGranted(it) }
        val host = activity as? FragmentActivity
        if (missing.isEmpty() || host == null || host.isFinishing || host.supportFragmentManager.isStateSaved) {
            report(permissions, listener)
            return
        }
        val fragment = PermissionHelper.RequestFragment()
        fragment.permissions = missing.toTypedArray()
        fragment.onResult = { report(permissions, listener) }
        host.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    private fun isGranted(permission: String): Boolean =
        activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun report(permissions: List<String>, listener: PermissionResultListener) {
        val (granted, denied) = permissions.partition { isGranted(it) }
        listener.onResult(PermissionResult(granted, denied))
    }

    private companion object {
        const val TAG = "PermissionArrayDialog"
    }
}
