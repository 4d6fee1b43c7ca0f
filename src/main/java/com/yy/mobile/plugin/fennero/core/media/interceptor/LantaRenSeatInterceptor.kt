/*
 * Gates the open-mic chain on whether the logged-in user holds a seat. When seated, the request
 * passes on unchanged; otherwise the chain ends with code -100 and the caller-supplied failMsg.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import app.room.api.LantaRenService as SeatService

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

/**
 * 开麦前检查是否在坐位
 * @param failMsg 开麦失败时错误码的描述
 */
class LantaRenSeatInterceptor(private val failMsg: String? = null) : Interceptor {

    suspend override fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        // A missing seat service yields null, which the check below treats the same as false.
        val isInSeat = DartsApi.getDartsNullable(SeatService::class.java)?.isInSeat(LoginHelper.uid)
        Logger.info(LantaRenSeatLogTags.TAG, "[open mic] isInSeat:$isInSeat")
        if (isInSeat == true) {
            return chain.proceed(request)
        } else {
            Logger.info(LantaRenSeatLogTags.TAG, "#音频态#不在座位，开麦失败。msg=$failMsg")
            return OpenMicResponse(code = -100, msg = failMsg)
        }
    }
}
