/*
 * Lets an open-mic request continue only once microphone permission is settled. intercept switches
 * to the main thread to check or request RECORD_AUDIO for the request's activity. It then maps the
 * three-valued result: true passes the request on through the chain, null returns an error-dialog
 * response, and false returns a failure carrying a localized message.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import android.app.Activity
import com.yanzhenjie.permission.AndPermission
import com.yy.core.permissionutils.PermissionUtils
import com.yy.mobile.plugin.fennero.core.media.InterceptFailure
import com.yy.mobile.plugin.fennero.core.media.MicErrorDialogResponse
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import tv.athena.util.AppContext

open class RecordAudioPermissionInterceptor : Interceptor {
    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        // The permission check and any request prompt run on the main dispatcher, and this
        // coroutine suspends here until a result arrives.
        val canContinue = withContext(Dispatchers.Main) {
            checkMicroPhonePermission(request.activity)
        }
        Logger.info("RecordAudioPermissionInterceptor", "[open mic] canContinue:$canContinue")
        return when {
            canContinue == true -> {
                chain.proceed(request)
            }
            canContinue == null -> {
                MicErrorDialogResponse(-3)
            }
            else -> {
                // A denial ends the chain with code -3, the same code as the dialog case, so
                // callers must tell the two apart by response type.
                InterceptFailure(
                    -3,
                    // string resource with the message shown when microphone permission is denied
                    AppContext.getAppContext().getString(1074331670)
                )
            }
        }
    }

    override fun priority(): Int {
        return 5000
    }

    @ExperimentalCoroutinesApi
    suspend fun checkMicroPhonePermission(activity: Activity?): Boolean? {
        Logger.info("RecordAudioPermissionInterceptor", "[open mic] checkMicroPhonePermission")
        return when {
            activity != null && AndPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO") -> {
                true
            }
            else -> suspendCancellableCoroutine { cont ->
                activity?.run {
                    PermissionUtils.requestPermission(
                        this,
                        Runnable {
                            // The lambda given to resume runs only if the coroutine was cancelled
                            // before the value was delivered, and it only logs.
                            cont.resume(true) {
                                Logger.error("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet true:$it")
                            }
                        },
                        Runnable {
                            cont.resume(false) {
                                Logger.error("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet false:${it}")
                            }
                        },
                        Runnable {
                            cont.resume(null) {
                                Logger.error("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet null:${it}")
                            }
                        }
                    )
                } ?: run {
                    // Without an activity nothing can be requested, so the check resumes with true
                    // and the chain proceeds without a prompt.
                    Logger.warn("RecordAudioPermissionInterceptor", "checkMicroPhonePermission but activity null")
                    cont.resume(true) {
                        Logger.error("RecordAudioPermissionInterceptor", "checkMicroPhonePermission meet cancel:$it")
                    }
                }
            }
        }
    }
}
