package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播类型
 */
enum class LiveType {
    /**
     * By declaration order, AUDIO has ordinal 0 and VIDEO has ordinal 1.
     */
    AUDIO, //音频
    VIDEO, //视频
}
