/*
 * Gates an open-mic request on the RECORD_AUDIO runtime permission as one step in an interceptor
 * chain. The intercept method passes the request on unchanged in four cases: before Android 12,
 * when the no-remind preference is set (after only logging the permission state), when the request
 * has no activity, or when the permission is already granted. Otherwise it shows a permission
 * dialog on the main thread and suspends until the dialog reports back. It then either proceeds or
 * stops the chain with an error response. KTV and other rooms both check only RECORD_AUDIO.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import permissionlist.PermissionItem
import preference.PreferenceHelper
import ServiceLocator2.ServiceLocator
import com.yy.common.permission.dialog.PermissionResult as PullPeopleEventArgs

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.yy.common.permission.PermissionConfig
import com.yy.common.permission.dialog.PermissionArrayDialog
import com.yy.common.permission.dialog.PermissionResultListener
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.MicErrorDialogResponse
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PermissionArrayInterceptor : Interceptor {

    private val logTag = "PermissionArrayIntercep"

    /** 默认房间提示 */
    private fun checkDefaultRoomToast(activity: Activity) {
        val hasRecord = hasPermission(activity, Manifest.permission.RECORD_AUDIO)
        Logger.info(logTag, "checkDefaultRoomToast hasRecord=$hasRecord")
    }

    /** KTV房间提示 */
    private fun checkKtvRoomToast(activity: Activity) {
        val hasRecord = hasPermission(activity, Manifest.permission.RECORD_AUDIO)
        Logger.info(logTag, "checkKtvRoomToast hasRecord=$hasRecord")
    }


    /**
     * Suspends until the dialog listener resumes the continuation with whether RECORD_AUDIO is
     * granted at that moment. The KTV lookup happens when the result arrives, not when the dialog
     * opens. The S requirement holds because intercept returns early below S.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @ExperimentalCoroutinesApi
    private suspend fun checkPermissionDialog(context: Activity): Boolean = suspendCancellableCoroutine { continuation ->
        val permissions = arrayListOf<PermissionItem>()
        // 麦克风图标
        permissions.add(PermissionItem(
            context.getDrawable(1074135248),
            "麦克风权限",
            "用于您上座之后的发言、录制/发送语音",
            Manifest.permission.RECORD_AUDIO,
            1
        ))
        PermissionArrayDialog(context).show(permissions, object : PermissionResultListener {
            override fun onResult(event: PullPeopleEventArgs) {
                // If the caller was cancelled while the dialog was open, the continuation is no
                // longer active, so the listener returns without resuming it.
                if (!continuation.isActive) {
                    Logger.info(logTag, "申请权限，协程异常了")
                    return
                }
                // 判断开启麦克风权限的时候是否在KTV房
                if (ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()) {
                    val ktvResult = hasAllPermissionInKtvRoom(context)
                    // The lambda passed to resume runs only if the coroutine is cancelled after
                    // being resumed, and it only logs.
                    continuation.resume(ktvResult) {
                        Logger.error(logTag, "申请麦克风权异常 in ktv room=$it")
                    }
                } else {
                    // 不是KTV房，只要麦克风权限
                    val result = hasPermission(context, Manifest.permission.RECORD_AUDIO)
                    continuation.resume(result) {
                        Logger.error(logTag, "申请麦克风权异常1=$it")
                    }
                }
            }
        })
    }


    /**
     * Picks the logging check from the template manager's KTV flag; neither branch requests
     * permission or changes state.
     */
    private fun checkRoomToast(activity: Activity) {
        if (ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()) {
            checkKtvRoomToast(activity)
        } else {
            checkDefaultRoomToast(activity)
        }
    }

    /** 是否拥有所有权限 */
    private fun hasAllPermission(activity: Activity): Boolean {
        return hasPermission(activity, Manifest.permission.RECORD_AUDIO)
    }

    /** 在ktv房里面的所有权限都有吗 */
    private fun hasAllPermissionInKtvRoom(activity: Activity): Boolean {
        return hasPermission(activity, Manifest.permission.RECORD_AUDIO)
    }

    /** 是否是小于Android12 的版本 */
    private fun isLessThanAndroid12() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    /** 是否有权限 */
    private fun hasPermission(activity: Activity, permission: String): Boolean {
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        // A missing key reads as false, so the dialog path is taken unless the preference was
        // explicitly stored as true.
        val isNoRemind = PreferenceHelper.getDefaultPreferences().getBoolean(PermissionConfig.noRemindKey(), false)
        Logger.info(logTag, "isNoRemind=$isNoRemind")
        val request = chain.request()
        // 小于S的版本，直接放行
        if (isLessThanAndroid12()) {
            return chain.proceed(request)
        }
        // 不提醒的话，只检查权限并打日志，然后放行，不走弹窗申请权限逻辑
        if (isNoRemind) {
            // With a null activity the logging is skipped, but the request still proceeds.
            request.activity?.let {
                checkRoomToast(it)
            }
            return chain.proceed(request)
        }
        val activity = request.activity
        // activity 为空时直接放行
        if (activity == null) {
            return chain.proceed(request)
        }
        // 不是小于S的版本，开始判断权限
        if (hasAllPermission(activity)) {
            return chain.proceed(request) // 有权限，放行
        }
        // 2、弹窗，获取权限
        val result = withContext(Dispatchers.Main) {
            checkPermissionDialog(activity)
        }
        // 2.1 申请权限结果，成功，放行; 失败，拦截
        return if (result) {
            chain.proceed(request)
        } else {
            // A false result ends the chain here without calling proceed, so no later interceptor
            // sees this request.
            MicErrorDialogResponse(-4)
        }
    }
}
