package com.yy.dreamer.plugin.liveanchorapi

/**
 * 开始直播前置条件的请求
 */
interface LiveRequestApi {

    /**
     * True when the condition is met (the callers go on only then).
     */
    suspend fun request(liveContext: LiveAnchorSession): Boolean
}
