// Stand-in for the host's permission helper (com.yy.common.permission.PermissionHelper): asks for
// the storage (audio) permission through a headless fragment and reports granted or denied, and
// shows a rationale dialog.
package com.yy.common.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    private const val TAG = "PermissionHelper.request"

    private fun storagePermission(): String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

    /** Runs onGranted when the app may read the user's audio files, asking first when needed. */
    @JvmStatic
    fun requestPermission(activity: Activity, onGranted: () -> Unit, onDenied: () -> Unit) {
        val permission = storagePermission()
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        val host = activity as? FragmentActivity
        if (host == null || host.isFinishing || host.supportFragmentManager.isStateSaved) {
            onDenied()
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = arrayOf(permission)
        fragment.onResult = { granted -> if (granted) onGranted() else onDenied() }
        host.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    /** Explains why a permission is wanted; the positive button runs onOk, the negative onCancel. */
    @JvmStatic
    fun showRationale(activity: Activity, message: String, onOk: Runnable, onCancel: Runnable) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk.run() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel.run() }
            .show()
    }

    /** Asks for the permissions once it is attached and removes itself with the answer. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: ((Boolean) -> Unit)? = null

        override fun onStart() {
            super.onStart()
            if (permissions.isEmpty()) {
                finish(false)
            } else {
                @Suppress("DEPRECATION")
                requestPermissions(permissions, 1)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            finish(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }

        private fun finish(granted: Boolean) {
            val callback = onResult
            onResult = null
            permissions = emptyArray()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(granted)
        }
    }
}
