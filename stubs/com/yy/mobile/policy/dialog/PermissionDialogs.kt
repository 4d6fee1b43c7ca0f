// Stand-in for the host app's permission dialogs (com.yy.mobile.policy.dialog.PermissionDialogs): the microphone and
// phone state permissions, through PermissionDialogHelper.
package com.yy.mobile.policy.dialog

import android.Manifest
import android.app.Activity
import android.os.Handler

object PermissionDialogs {
    @JvmStatic
    fun showMicroPhonePermissionDialog(
        activity: Activity, block: Runnable, forbidRunnable: Runnable?, settingsRunnable: Runnable?,
        tipsMsg: String?, settingsGuideMsg: String?, handler: Handler?
    ) = PermissionDialogHelper.showPermissionDialog(activity, tipsMsg, arrayOf(Manifest.permission.RECORD_AUDIO),
        block, forbidRunnable, settingsRunnable)

    @JvmStatic
    fun showPhoneStatePermissionDialog(
        activity: Activity, block: Runnable, forbidRunnable: Runnable?, tipsMsg: String?, handler: Handler?
    ) = PermissionDialogHelper.showPermissionDialog(activity, tipsMsg, arrayOf(Manifest.permission.READ_PHONE_STATE),
        block, forbidRunnable, null)
}
