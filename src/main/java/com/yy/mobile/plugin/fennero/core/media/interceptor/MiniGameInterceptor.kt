/*
 * Reads the room core's mini-game mic permission and returns -100 when that result is not
 * successful; otherwise it passes the request on.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import app.room.core.IBaseRoomCore
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

/**
 * 小游戏权限校验拦截器
 *
 * @param failMsg 权限不足时的提示文案
 */
class MiniGameInterceptor(
    val failMsg: String
) : Interceptor {
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val hasPermission = DartsApi.getDartsNullable(IBaseRoomCore::class.java)
            ?.getMiniGameMicPermission()
        Logger.info("MiniGameInterceptor", "[open mic] hasPermission:$hasPermission")
        // A missing room core or a null permission result lets the request through. On failure,
        // the message comes from getMessageOrDefault, with failMsg as the fallback.
        if (hasPermission != null && !hasPermission.isSuccess()) {
            Logger.info("MiniGameInterceptor", "#音频态#小游戏无开麦权限，msg=$failMsg")
            return OpenMicResponse(
                -100,
                hasPermission.getMessageOrDefault(failMsg)
            )
        }
        return chain.proceed(request)
    }
}
