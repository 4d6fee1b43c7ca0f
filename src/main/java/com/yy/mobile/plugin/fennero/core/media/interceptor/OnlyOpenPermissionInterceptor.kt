/*
 * Checks the record-audio permission for an open-mic request and turns the answer into a response
 * without passing the request on through the chain. The check is inherited from
 * RecordAudioPermissionInterceptor, and it needs the request's activity.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.plugin.fennero.core.media.InterceptFailure
import com.yy.mobile.plugin.fennero.core.media.MicErrorDialogResponse
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import tv.athena.util.RuntimeInfo

/** Only check if the permission is open, and get it, if needed.
 */
class OnlyOpenPermissionInterceptor : RecordAudioPermissionInterceptor() {

    private val logTag = "OnlyOpenPermissionInterceptor"

    override fun priority(): Int = 5000

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request: OpenMicRequest = chain.request()
        // The check runs on the main thread and suspends this coroutine until it returns true,
        // false or null.
        val canContinue = withContext(Dispatchers.Main) {
            checkMicroPhonePermission(request.activity)
        }
        Logger.i(logTag, "[open mic] canContinue:$canContinue")
        // A null result gives an error-dialog response with code -3, and a false result gives a
        // failure with code -3 and a string from the app context.
        val response = when (canContinue) {
            null -> {
                //no permission result
                MicErrorDialogResponse(-3)
            }
            // A granted permission still returns InterceptFailure, but with code 1 and a success
            // text.
            true -> {
                //permission granted
                InterceptFailure(
                    1,
                    "open success")
            }
            else -> {
                //permission denied, report the voice permission message
                InterceptFailure(
                    -3,
                    RuntimeInfo.sAppContext.getString(1074331670))
            }
        }
        return response
    }
}
