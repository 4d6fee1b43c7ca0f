/*
 * Top-level functions that forward microphone and phone-state permission dialog requests, with
 * their callbacks, tips messages and handler, unchanged to PermissionDialogs.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.app.Activity
import android.os.Handler
import com.yy.mobile.policy.dialog.PermissionDialogs

/**
 * 权限申请对话框工具方法
 * 调 [PermissionDialogs] 的权限弹框
 */
fun showMicroPhonePermissionDialog(
    activity: Activity,
    block: Runnable,
    forbidRunnable: Runnable?,
    settingsRunnable: Runnable?,
    tipsMsg: String?,
    settingsGuideMsg: String?,
    mHandler: Handler?
) {
    PermissionDialogs.showMicroPhonePermissionDialog(
        activity, block, forbidRunnable, settingsRunnable,
        tipsMsg, settingsGuideMsg, mHandler
    )
}

/**
 * Same as the microphone variant, but takes no settings callback and no settings guide message.
 */
fun showPhoneStatePermissionDialog(
    activity: Activity,
    block: Runnable,
    forbidRunnable: Runnable?,
    tipsMsg: String?,
    mHandler: Handler?
) {
    PermissionDialogs.showPhoneStatePermissionDialog(
        activity, block, forbidRunnable, tipsMsg, mHandler
    )
}
