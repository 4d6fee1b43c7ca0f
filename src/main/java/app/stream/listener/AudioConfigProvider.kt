package app.stream.listener

import tv.athena.live.streamanagerchor.config.AudioQualityConfig

/**
 * 音频配置提供商
 */
fun interface AudioConfigProvider {
    /**
     * 获取音频配置
     * 子类需要实现此方法,返回当前的音频配置
     */
    fun getAudioConfig(): AudioQualityConfig
}
