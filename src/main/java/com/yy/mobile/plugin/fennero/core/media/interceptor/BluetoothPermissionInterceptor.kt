/*
 * Runs in the open-mic interceptor chain and asks for Bluetooth permission before the mic opens.
 * On Android S and above, it shows a permission dialog for BLUETOOTH_CONNECT on the main thread
 * and suspends until one of the dialog's callbacks resumes it. A grant passes the same request on
 * to the next interceptor. A denial ends the chain with InterceptFailure(-100). Below S, the
 * request passes straight through.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.annotation.RequiresApi

import com.yy.mobile.plugin.fennero.core.media.InterceptFailure
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.policy.dialog.PermissionDialogHelper
import com.yy.mobile.util.log.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 蓝牙权限拦截器
 */
class BluetoothPermissionInterceptor @JvmOverloads constructor(private val priority: Int = 4002): Interceptor {

    companion object {
        private const val TAG = "BluetoothPermissionInterceptor"
        /**
         * Rationale text shown in the permission dialog.
         */
        private const val dialogMessage = "访问您的蓝牙权限，避免使用过程无法连接蓝牙耳机、麦克风，建议您允许开启权限"
        /**
         * Carried as the message of the failure response returned on denial.
         */
        private const val failureMessage = "缺少蓝牙相关权限可能导致蓝牙耳机异常"
    }

    /**
     * Only reached after intercept's SDK check, which meets this annotation.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @ExperimentalCoroutinesApi
    private suspend fun checkBluetoothPermission(activity: Activity?): Boolean {
        Logger.info(TAG, "[open mic] checkBluetoothPermission")
        // The coroutine stays suspended until the grant callback, the deny callback or the
        // null-activity branch resumes it. If the caller is cancelled, the wait ends and the
        // onCancellation lambdas only log.
        return suspendCancellableCoroutine<Boolean> { cont ->
            activity?.let {
                PermissionDialogHelper.showPermissionDialog(it, dialogMessage,
                    arrayOf(Manifest.permission.BLUETOOTH_CONNECT), {
                        Logger.info(TAG, "checkBluetoothPermission block run")
                        // The grant callback is skipped when the coroutine is no longer active, so
                        // a late grant does not try to resume a finished wait.
                        if (cont.isActive) {
                            cont.resume(true, { throwable ->
                                Logger.warn(TAG, "checkBluetoothPermission meet cancel:$throwable")
                            })
                        } else {
                            Logger.warn(TAG, "checkBluetoothPermission isActive false")
                        }
                    }, {
                        Logger.info(TAG, "checkBluetoothPermission forbid")
                        // The deny path resumes without an isActive check.
                        cont.resume(false, { throwable ->
                            Logger.warn(TAG, "checkBluetoothPermission meet cancel:$throwable")
                        })
                    }, null)
            } ?: let {
                // With no activity there is nowhere to show a dialog, so the check reports true
                // and mic opening is not blocked.
                Logger.error(TAG, "checkBluetoothPermission but activity null")
                cont.resume(true, { throwable ->
                    Logger.warn(TAG, "checkBluetoothPermission meet cancel:$throwable")
                })
            }
        }
    }

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        // Below Android S, BLUETOOTH_CONNECT is not requested, so the request passes on unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return chain.proceed(request)
        }
        // The dialog is shown on the main thread, and execution continues here only after the
        // permission answer arrives.
        val canContinue: Boolean? = withContext(Dispatchers.Main) {
            return@withContext checkBluetoothPermission(request.activity)
        }
        Logger.info(TAG, "[open mic] canContinue:$canContinue")
        // For example, a denial gives InterceptFailure(-100, failureMessage), whose showError
        // displays the Bluetooth tip dialog.
        return when {
            canContinue == null -> InterceptFailure(-100)
            canContinue -> chain.proceed(request)
            else -> InterceptFailure(-100, failureMessage)
        }
    }

    override fun priority(): Int {
        return priority
    }
}
