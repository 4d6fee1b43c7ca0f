/*
 * Sets the virtual microphone volume from the audio tuning mic volume, then passes the request on.
 * Its priority is 6000.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.media.channel.AiDenoiseCapability
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 打开麦克风音量设置拦截器
 * 未取到音量或音量不大于 0 时按 100 设置虚拟麦克风音量
 */
class OpenMicVolumeInterceptor : Interceptor {

    override fun priority(): Int = 6000

    @ExperimentalCoroutinesApi
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        // 设置虚拟麦克风音量
        val volumePercent = DartsApi.getDartsNullable(AudioTuning::class.java)?.getMicVolume() ?: 100
        // A missing tuning service gives 100, and a volume of 0 or below is replaced by 100. For
        // example, 0 becomes 100, while 60 is kept as 60.
        DartsApi.getDartsNullable(AiDenoiseCapability::class.java)?.setVirtualMicVolume(if (volumePercent > 0) volumePercent else 100)
        Logger.info("OpenMicInterceptor", "[open mic] virtualMicVolume set 100")
        Logger.info("OpenMicInterceptor", "#音频态#打开麦克风音量")
        return chain.proceed(request)
    }
}
