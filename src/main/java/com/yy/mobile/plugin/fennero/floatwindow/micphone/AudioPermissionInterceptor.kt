/*
 * Acts as a step in the open-mic interceptor chain. It stops the request with an error response
 * when the app lacks the RECORD_AUDIO permission, and otherwise hands the request to the rest of
 * the chain. It never asks the user for permission itself.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.ConfigHolder
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.plugin.fennero.core.media.interceptor.InterceptorChain
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor as MediaInterceptor

class AudioPermissionInterceptor: MediaInterceptor{
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        LogInjectManager.info("Inject_GrantAudioPermissionOutOfApp", "intercept", chain)
        val response: OpenMicResponse?
        val request = chain.request()
        // 检查当前权限状态
        val permissionCheck = ContextCompat.checkSelfPermission(
            ConfigHolder.getInstance().appContext.applicationContext,
            Manifest.permission.RECORD_AUDIO
        )
        // Without the permission, the chain ends here with code -100 and a message telling the
        // user to grant microphone access inside the app.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            response =  OpenMicResponse(-100, "请移步App内授权麦克风使用")
        } else {
            // The permission is granted, so the result comes from the later interceptors in the
            // chain.
            response = chain.proceed(request)
        }
        return response
    }

    /**
     * Keeps the inherited default priority and only adds logging.
     */
    override fun priority(): Int {
        LogInjectManager.info("Inject_GrantAudioPermissionOutOfApp", "priority")
        return super.priority()
    }
}
