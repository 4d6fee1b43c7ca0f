package com.yy.mobile.plugin.fennero.core.media.interceptor

/**
 * 语音房间座位检查拦截器 - 日志标签
 */
internal object LantaRenSeatLogTags {
    /**
     * Used by both log calls in LantaRenSeatInterceptor so they share one tag.
     */
    const val TAG = "LantaRenSeatInterceptor"
}
