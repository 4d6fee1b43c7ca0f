/*
 * Gates the open-mic request chain on the phone-state permission, but only from Android 12 (S) up.
 * intercept switches to the main thread and suspends until checkReadPhoneStatePermission resumes
 * with a verdict. A true verdict passes the request on with chain.proceed, and a false one ends
 * the chain with an InterceptFailure of code -100.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.app.Activity
import android.os.Build

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.media.InterceptFailure
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

import audio.AudioDeviceApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * description：检查电话权限的拦截器
 */
class PhoneStatePermissionInterceptor(private val priorityLevel: Int = 5001) : Interceptor {

    /**
     * Comes from the constructor, 5001 unless another value is given.
     */
    override fun priority(): Int {
        return priorityLevel
    }

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val context: OpenMicRequest = chain.request()

        // Below Android 12 no check is made, and the request goes straight on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return chain.proceed(context)
        }

        // 检查权限
        val canContinue = withContext(Dispatchers.Main) {
            // The dialog is shown on the main thread, and this call stays suspended until one of
            // its callbacks resumes the continuation.
            checkReadPhoneStatePermission(context.activity)
        }
        Logger.i(TAG, "[open mic] canContinue:$canContinue")

        if (canContinue == null) {
            return InterceptFailure(code = -100)
        }

        // 用户允许了权限，继续流程
        if (canContinue) {
            return chain.proceed(context)
        } else {

            // 申请权限失败
            return InterceptFailure(
                code = -100,
                msg = "${ApiConfig.app().appCnName()}${permissionDeniedHint}"
            )
        }
    }

    companion object {
        private const val TAG = "PhoneStatePermissionInterceptor"
        /**
         * Appended after the app name to form the failure message.
         */
        private const val permissionDeniedHint = "未获得电话权限，麦克风无法正常开启"
        private const val rationaleMessage = "想要访问您的电话状态，在您电话通话期间自动静音麦克风，保障您的语音隐私安全"
    }

    /**
     * Resumes true from the first callback and false from the second. With no activity it resumes
     * true without showing a dialog.
     */
    @ExperimentalCoroutinesApi
    private suspend fun checkReadPhoneStatePermission(activity: Activity?): Boolean? = suspendCancellableCoroutine { cont ->
        Logger.i(TAG, "[open mic] checkReadPhoneStatePermission")
        val hint = "${ApiConfig.app().appCnName()}$rationaleMessage"
        if (activity != null) {
            showPhoneStatePermissionDialog(
                activity,
                {
                    Logger.i(TAG, "checkReadPhoneStatePermission block run")
                    // If no AudioDeviceApi is found, binding is skipped but the result is still
                    // true.
                    DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.bindPhoneStateController()
                    // The continuation is resumed only while it is still active.
                    if (cont.isActive) {
                        // The cancellation handler only logs, and it runs if the coroutine is
                        // cancelled before the value is delivered.
                        cont.resume(true) {
                            Logger.w(TAG, "checkReadPhoneStatePermission meet cancel:$it")
                        }
                    } else {
                        Logger.w(TAG, "checkReadPhoneStatePermission isActive false")
                    }
                },
                {
                    Logger.i(TAG, "checkReadPhoneStatePermission forbid")
                    cont.resume(false) {
                        Logger.w(TAG, "checkReadPhoneStatePermission meet cancel:$it")
                    }
                },
                hint,
                null
            )
        } else {
            Logger.d(TAG, "checkReadPhoneStatePermission but activity null")
            // A null activity counts as allowed, so intercept proceeds with the request.
            cont.resume(true) {
                Logger.w(TAG, "checkReadPhoneStatePermission meet cancel:$it")
            }
        }
    }
}
