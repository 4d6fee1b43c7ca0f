/*
 * Rejects an open-mic request with code -100 when the room core reports the logged-in user's audio
 * as disabled, and otherwise passes it on. Its priority is 1000, the lowest of the priorities
 * declared here.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import app.room.core.IBaseRoomCore
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppEnvironment
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

/**
 * 惩罚状态校验拦截器
 *
 * 拦截逻辑:
 * - 调用 loginUserIsAudioDisable()
 * - true 则返回失败（您已被禁止说话）
 * - false 则放行
 */
class PunishmentStateInterceptor : Interceptor {

    override fun priority(): Int = 1000

    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val roomCore = DartsApi.getDartsNullable(IBaseRoomCore::class.java)
        val isAudioDisable = roomCore.loginUserIsAudioDisable()
        if (isAudioDisable) {
            Logger.info("PunishmentStateInterceptor", "[open mic] but in punishment")
            Logger.info(
                "PunishmentStateInterceptor",
                "#音频态#频道内违规，已被禁止说话（见6188.178），无法开麦"
            )
            // The message is read from the request's activity when present, else from the
            // application context, so a request without an activity still gets the localized
            // punishment text.
            return OpenMicResponse(
                -100,
                (request.activity ?: AppEnvironment.getInstance().getAppContext())
                    .getString(R.string.channel_pc_punish_cannot_speaking)
            )
        }
        return chain.proceed(request)
    }
}
