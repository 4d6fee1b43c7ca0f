/*
 * Holds the single log tag used by both ThunderStateInterceptor log calls.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

/**
 * Thunder状态拦截器日志标签
 */
internal object ThunderStateLogTags {
    const val TAG = "ThunderStateInterceptor"
}
