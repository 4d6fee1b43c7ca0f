/*
 * Stops the open-mic chain with code -100 and a retry-later message while ThunderInitStatusManager
 * reports it is not initialized; otherwise it forwards the request unchanged.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

class ThunderStateInterceptor : Interceptor {
    suspend override fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val thunderStatusManager = ThunderInitStatusManager.getInstance()
        // This is checked on every open-mic attempt, so a request made before initialization
        // finishes fails rather than waits.
        if (!thunderStatusManager.isInitialized()) {
            Logger.info(
                ThunderStateLogTags.TAG,
                ""
            )
            Logger.info(ThunderStateLogTags.TAG, "#音频态#Thunder插件未初始化完成")
            return OpenMicResponse(
                code = -100,
                msg = "音视频业务启动中，请稍后再试"
            )
        }
        return chain.proceed(request)
    }

    override fun priority(): Int {
        return 0
    }
}
