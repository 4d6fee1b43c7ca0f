/*
 * Ends the open-mic chain with code 1 when the audio device service reports a stream is already
 * publishing; otherwise it proceeds with the request untouched.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import audio.AudioDeviceApi

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

class StreamPublishingInterceptor : Interceptor {
    suspend override fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val audioDeviceApi = DartsApi.getDartsNullable(AudioDeviceApi::class.java)
        // When the service is absent, the request is passed on rather than stopped.
        if (audioDeviceApi != null && audioDeviceApi.isPublishing()) {
            Logger.info("OpenMicInterceptor","[open mic] already publish stream")
            return OpenMicResponse(code = 1)
        }
        return chain.proceed(request)
    }

    override fun priority(): Int {
        return 6001
    }
}
