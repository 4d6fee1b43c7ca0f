/*
 * Checks microphone permission before a microphone-open request continues down the interceptor
 * chain. If RECORD_AUDIO is not granted, it ends the chain with an error result; otherwise it
 * passes the same request on.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse as BgmOpenResult
import com.yy.mobile.plugin.fennero.core.media.interceptor.InterceptorChain as Chain
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor

class PermissionInterceptor : Interceptor {
    override suspend fun intercept(chain: Chain): BgmOpenResult {
        val request = chain.request()
        // Runs on every call against the application context, so a grant made later applies to the
        // next request.
        val permission = ContextCompat.checkSelfPermission(
            AppContextHolder.getInstance().getAppContext().applicationContext,
            Manifest.permission.RECORD_AUDIO
        )
        return if (permission != PackageManager.PERMISSION_GRANTED) {
            // Returns -100 with a message telling the user to grant microphone access inside the
            // App; later interceptors never run.
            BgmOpenResult(-100, "请移步App内授权麦克风使用")
        } else {
            chain.proceed(request)
        }
    }
}
