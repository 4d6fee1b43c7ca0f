/*
 * Lets an open-mic request continue only when the ElvoDex seat queue reports that the current user
 * is seated; every other case returns code -100 with failMsg.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider
import com.yy.mobile.util.log.Logger

/**
 * PC 房间座位开麦校验拦截器
 *
 * 拦截逻辑:
 * - 自己在座位上 → 放行
 * - 其余情况返回失败
 *
 * @param failMsg 不在座位时的提示文案
 */
class ElvoDexSeatInterceptor(
    val failMsg: String? = null
) : Interceptor {

    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val seatQueue = DartsApi.getDartsNullable(ElvoDexMicQueueProvider::class.java)
        val isInSeat = seatQueue?.isMeInSeat()
        Logger.info("ElvoDexSeatInterceptor", "[open mic] isInSeat:$isInSeat")
        // isInSeat is a nullable Boolean: a missing seat service gives null, which, like false,
        // falls through to the failure response.
        if (isInSeat == true) {
            return chain.proceed(request)
        }
        Logger.info(
            "ElvoDexSeatInterceptor",
            "#音频态#不在座位，开麦失败。msg=$failMsg"
        )
        return OpenMicResponse(
            -100,
            failMsg
        )
    }
}
