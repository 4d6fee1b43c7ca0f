// Stand-in for the host's storage-permission request with an explaining dialog
// (com.yy.mobile.policy.dialog.JoinChannelEvent): runs the action once the app may write the
// user's pictures, asking for the permission first where the system needs it.
package com.yy.mobile.policy.dialog

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.yy.common.permission.PermissionHelper

object JoinChannelEvent {

    /**
     * Runs onGranted when pictures may be saved; otherwise shows tips (when given) and asks for
     * the permission, running onDenied when it is refused. settingsGuide, when given, is shown
     * after a refusal.
     */
    @JvmStatic
    fun requestWithDialog2(activity: Activity, onGranted: () -> Unit, onDenied: (() -> Unit)?, tips: String?, settingsGuide: String?) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= 29 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        val denied = {
            if (settingsGuide != null) {
                PermissionHelper.showRationale(activity, settingsGuide, Runnable {}, Runnable {})
            }
            onDenied?.invoke()
        }
        val ask = Runnable {
            val host = activity as? FragmentActivity
            if (host == null || host.isFinishing || host.supportFragmentManager.isStateSaved) {
                denied()
            } else {
                val fragment = PermissionHelper.RequestFragment()
                fragment.permissions = arrayOf(permission)
                fragment.onResult = { granted -> if (granted) onGranted() else denied() }
                host.supportFragmentManager.beginTransaction().add(fragment, "JoinChannelEvent.request").commitAllowingStateLoss()
            }
        }
        if (tips != null) PermissionHelper.showRationale(activity, tips, ask, Runnable { denied() }) else ask.run()
    }
}
