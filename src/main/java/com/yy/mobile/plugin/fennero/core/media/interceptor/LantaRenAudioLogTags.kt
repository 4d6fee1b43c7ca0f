package com.yy.mobile.plugin.fennero.core.media.interceptor

/**
 * 语音房间音频推流拦截器 - 日志标签
 */
internal object LantaRenAudioLogTags {
    /**
     * Used by both log calls in LantaRenAudioInterceptor so they share one tag.
     */
    const val TAG = "LantaRenAudioInterceptor"
}
