/*
 * Ends the open-mic chain by asking the channel info provider to open the mic through openSyriRel,
 * passing the request's activity, open-mic type and group flag. It never calls chain.proceed, and
 * it turns the reported result code into the response.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import user.ChannelInfoProvider
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.IRoomCore
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 推流拦截器
 * 调用 openSyriRel 开麦，结果码直接作为响应返回
 */
class PublishStreamInterceptor : Interceptor {

    /**
     * Priority 6002 is above the volume interceptor's 6000 and the 4000 default.
     */
    override fun priority(): Int = 6002

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        // Suspends until openSyriRel reports back. The callback's result code becomes the
        // response unchanged, so success and failure codes come from the provider.
        return suspendCancellableCoroutine { continuation ->
            val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            channelInfoProvider?.openSyriRel(
                request.activity,
                request.channelOpenMicType,
                request.isGroup,
                object : IRoomCore.OpenMicResultListener {
                    override fun onResult(result: Int) {
                        Logger.info("OpenMicInterceptor", "[open mic] result:$result")
                        // Resuming here makes OpenMicResponse(result) the return value of
                        // intercept, so earlier interceptors' proceed calls receive it.
                        continuation.resume(OpenMicResponse(result))
                    }
                }
            )
        }
    }
}
